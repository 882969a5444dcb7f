/*
 * Binds a File to the shared key-value row layout. The key shows the file name and the value shows
 * its lastModified time, formatted with ListUtils.TIME_FORMAT. The edit icon is hidden and the
 * arrow is shown.
 */
package app.debug.panel;

import android.view.View;

import java.io.File;

import app.ui.adapter.ItemBinder;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import resources.Layouts;
import resources.ViewIds;
import util.ListUtils;

/**
 * A file row: its name and its modification time; a click opens its attributes.
 */
public class FileItem extends ItemBinder<File> {

    public FileItem(File file) {
        super(file);
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_key_value;
    }

    @Override
    public void bindView(int position, UniversalAdapter.ViewPool vp, File file) {
        vp.setText2(ViewIds.item_key, file.getName());
        // lastModified() returns 0 for a missing or unreadable file, and that 0 is passed to
        // formatTime as it is.
        vp.setText2(ViewIds.item_value, ListUtils.formatTime(file.lastModified(), ListUtils.TIME_FORMAT));
        vp.setVisibility2(ViewIds.item_edit, View.GONE);
        vp.setVisibility2(ViewIds.item_arrow, View.VISIBLE);
    }
}
