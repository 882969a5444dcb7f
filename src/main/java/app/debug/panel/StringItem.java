/*
 * Binds a single string into the item_title_id text of the pd_item_title layout. The position is
 * ignored, and the string is passed to setText2 as it is.
 */
package app.debug.panel;

import app.ui.adapter.ItemBinder;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import resources.Layouts;
import resources.ViewIds;

/**
 * A row showing one text.
 */
public class StringItem extends ItemBinder<String> {

    public StringItem(String data) {
        super(data);
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_title;
    }

    @Override
    public void bindView(int position, UniversalAdapter.ViewPool vp, String data) {
        vp.setText2(ViewIds.item_title_id, data);
    }
}
