/*
 * Shows a loading state and fills the table from a BaseInfoLoader run in the background; tapping a
 * KeyValueItem row opens a GeneralDialog with one OK button.
 */
package com.tencent.assistant.impl.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.assistant.impl.ui.GeneralDialog;

import app.debug.panel.KeyValueItem;
import app.diagnostics.BaseInfoLoader;
import app.ui.adapter.ItemBinder;
import tasks.AsyncTaskHelper;

/**
 * Device, app, permission and extension info of the debug assistant. A row holding JSON opens the
 * raw text in a dialog.
 */
public class BaseInfoFragment extends TableFragment {

    @Override
    public void initViews(@NonNull View view) {
        showLoading();
        AsyncTaskHelper.execute(new BaseInfoLoader(this));
    }

    @Override
    public void onItemClick(int position, ItemBinder itemBinder) {
        // A row needs at least three values: index 0 becomes the dialog title and index 2 its
        // message; shorter rows open nothing.
        if (!(itemBinder instanceof KeyValueItem) || ((KeyValueItem) itemBinder).data.length < 3) {
            return;
        }
        String[] values = ((KeyValueItem) itemBinder).data;
        Bundle bundle = new Bundle();
        bundle.putInt("ATTR1", position);
        bundle.putString("ATTR2", values[0]);
        bundle.putString("ATTR3", values[2]);
        bundle.putString("ATTR5", "OK");
        GeneralDialog dialog = new GeneralDialog();
        dialog.setArguments(bundle);
        // The tag carries the row position, so dialogs for different rows get distinct tags.
        dialog.show(getChildFragmentManager(), "GeneralDialog#" + position);
    }
}
