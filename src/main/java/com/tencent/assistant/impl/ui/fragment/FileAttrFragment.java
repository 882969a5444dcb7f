/*
 * Lists the name, path, size and modification time of the file at "param1" as key-value rows. Its
 * single menu item runs FileCopyCallback on that file in the background behind a loading state.
 */
package com.tencent.assistant.impl.ui.fragment;

import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import app.debug.panel.KeyValueItem;
import app.diagnostics.FileCopyCallback;
import tasks.AsyncTaskHelper;
import util.ListUtils;

/**
 * Attributes of one file (argument "param1" is its path); the toolbar's copy action copies it
 * where it can be fetched.
 */
public class FileAttrFragment extends TableFragment {
    /**
     * Kept in a field so the click listener copies the same file the rows describe.
     */
    public File file;

    @Override
    public String getTitle() {
        return "文件属性";
    }

    @Override
    public void initViews(@NonNull View view) {
        // An absent path becomes an empty one, which yields a file of length 0 and modification
        // time 0.
        file = new File(getArguments().getString("param1", ""));
        adapter.items.add(new KeyValueItem(new String[]{"名称", file.getName()}));
        adapter.items.add(new KeyValueItem(new String[]{"路径", file.getAbsolutePath()}));
        // Size is shown in raw bytes, such as "2048 B", with no unit scaling.
        adapter.items.add(new KeyValueItem(new String[]{"大小", file.length() + " B"}));
        adapter.items.add(new KeyValueItem(new String[]{"修改时间", ListUtils.formatTime(file.lastModified(), ListUtils.TIME_FORMAT)}));
        adapter.notifyDataSetChanged();
        toolbar.getMenu().add("复制");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showLoading();
                AsyncTaskHelper.execute(new FileCopyCallback(FileAttrFragment.this), file);
                return true;
            }
        });
    }
}
