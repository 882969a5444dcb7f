/*
 * Binds a String array to the key-value row layout. The editable and clickable flags decide, at
 * bind time, whether the edit icon and the arrow appear. These rows report no context menu.
 */
package app.debug.panel;

import android.view.View;

import app.ui.adapter.ItemBinder;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import panel.DebugItem;
import resources.Layouts;
import resources.ViewIds;

/**
 * A key and its value (data[0], data[1]); a third entry may carry the full value behind a
 * clickable row, which then shows an arrow.
 */
public class KeyValueItem extends ItemBinder<String[]> implements DebugItem {
    /**
     * Both flags are read only in bindView, so a change shows after the row is bound again.
     */
    public boolean editable;
    public boolean clickable;

    /**
     * This form makes a row that is neither editable nor clickable.
     */
    public KeyValueItem(String[] data) {
        this(data, false, false);
    }

    public KeyValueItem(String[] data, boolean editable, boolean clickable) {
        super(data);
        this.editable = editable;
        this.clickable = clickable;
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_key_value;
    }

    @Override
    public void bindView(int position, UniversalAdapter.ViewPool vp, String[] data) {
        // data must hold at least one entry.
        vp.setText2(ViewIds.item_key, data[0]);
        // With a one-entry array the value is empty, rather than a read past the end.
        vp.setText2(ViewIds.item_value, data.length > 1 ? data[1] : "");
        vp.setVisibility2(ViewIds.item_edit, editable ? View.VISIBLE : View.GONE);
        // A non-clickable row uses INVISIBLE rather than GONE, so the arrow still takes its space
        // and values line up with clickable rows.
        vp.setVisibility2(ViewIds.item_arrow, clickable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean hasContextMenu() {
        return false;
    }
}
