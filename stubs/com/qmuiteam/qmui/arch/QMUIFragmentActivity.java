// Stand-in for the QMUI arch fragment-host activity (an outside SDK that can't be had here): an
// AndroidX AppCompatActivity whose content is one FrameLayout with the id c() (the container the
// subclass names); fragments are shown there with the support FragmentManager, d() is the one on
// top, and back goes to that fragment's e().
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class QMUIFragmentActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(c());
        setContentView(container);
    }

    /** Id of the view that holds the fragments. */
    public int c() {
        return getLayoutId();
    }

    public int getLayoutId() {
        throw new IllegalStateException("no fragment container id given");
    }

    /** The fragment now shown in the container, or null. */
    public QMUIFragment d() {
        return getCurrentFragment();
    }

    public QMUIFragment getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(c());
        return fragment instanceof QMUIFragment ? (QMUIFragment) fragment : null;
    }

    @Override
    public void onBackPressed() {
        QMUIFragment fragment = d();
        if (fragment != null) {
            fragment.e();
        } else {
            super.onBackPressed();
        }
    }
}
