// Stand-in for the QMUI arch activity base (an outside SDK that can't be had here): an AndroidX
// AppCompatActivity whose back press goes through c(), which by default hands it to
// handleBackPressed() and from there to the platform (finish). Once the subclass has set its
// content, the view from createContentView() (if any) is laid over it.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public abstract class QMUIActivity extends AppCompatActivity {

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View overlay = createContentView();
        if (overlay != null) {
            addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** A view laid over the activity's content, or null. */
    public View createContentView() {
        return null;
    }

    @Override
    public void onBackPressed() {
        c();
    }

    /** Back-press hook; subclasses override it (or handleBackPressed()). */
    public void c() {
        handleBackPressed();
    }

    public void handleBackPressed() {
        super.onBackPressed();
    }
}
