/*
 * Loads the crash file list off the main thread through CrashListLoader behind a loading state,
 * and opens FileAttrFragment for the tapped file.
 */
package com.tencent.assistant.impl.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.debug.panel.FileItem;
import app.diagnostics.CrashListLoader;
import app.ui.adapter.ItemBinder;
import tasks.AsyncTaskHelper;

/**
 * The crash logs, newest first; a row opens the file's attributes.
 */
public class CrashFragment extends TableFragment {

    @Override
    public String getTitle() {
        return "崩溃日志";
    }

    @Override
    public void initViews(@NonNull View view) {
        showLoading();
        AsyncTaskHelper.execute(new CrashListLoader(this));
    }

    @Override
    public void onItemClick(int position, ItemBinder itemBinder) {
        Bundle args = new Bundle();
        // Every row is taken to be a FileItem; its absolute path becomes FileAttrFragment's
        // "param1".
        args.putString("param1", ((FileItem) itemBinder).data.getAbsolutePath());
        startForResult(FileAttrFragment.class, null, args, 0);
    }
}
