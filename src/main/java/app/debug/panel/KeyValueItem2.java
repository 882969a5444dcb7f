/*
 * Binds an Item to the key-value row layout. The item's title is shown as the key and its summary
 * as the value. The arrow appears only for items whose level is not zero.
 */
package app.debug.panel;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import app.ui.adapter.ItemBinder;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import resources.Layouts;
import resources.ViewIds;
import view.offset.Item;

public class KeyValueItem2 extends ItemBinder {

    public boolean showArrow;

    public KeyValueItem2(Item item) {
        super(item);
        // Level 0 means no arrow. This is decided once here, so a later change to item.level does
        // not change the arrow.
        showArrow = item.level != 0;
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_key_value;
    }

    @Override
    public void bindView(int pos, UniversalAdapter.ViewPool vp, Object item) {
        Item item2 = (Item) item;

        vp.setGravity2(ViewIds.item_key, Gravity.CENTER_VERTICAL);
        vp.setText2(ViewIds.item_key, item2.title);

        vp.setGravity2(ViewIds.item_value, Gravity.CENTER_VERTICAL);
        vp.setBackgroundColor2(ViewIds.item_value, Color.WHITE);
        vp.setText2(ViewIds.item_value, item2.summary);
        // Visibility is set on every bind, so the row always shows the read-only value and never
        // the edit field.
        vp.findView(ViewIds.item_value).setVisibility(View.VISIBLE);
        vp.findView(ViewIds.item_edit).setVisibility(View.GONE);

        // INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
        vp.findView(ViewIds.item_arrow).setVisibility(showArrow ? View.VISIBLE : View.INVISIBLE);

    }
}
