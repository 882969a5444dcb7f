/*
 * Binds a bar entry's name into the pd_item_title layout, colouring the title blue while selected
 * is true and black otherwise.
 */
package panel;

import android.graphics.Color;

import app.ui.adapter.ItemBinder;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import resources.Layouts;
import resources.ViewIds;

/**
 * One entry of the debug assistant's floating function bar: its name, highlighted while selected.
 */
public class HighAvailService extends ItemBinder<String> {
    /**
     * Only bindView reads this, so after changing it the adapter must rebind this row before the
     * colour follows.
     */
    public boolean selected;

    public HighAvailService(String name) {
        super(name);
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_title;
    }

    @Override
    public void bindView(int position, UniversalAdapter.ViewPool holder, String name) {
        holder.setText2(ViewIds.item_title_id, name);
        holder.setTextColor2(ViewIds.item_title_id, selected ? Color.BLUE : Color.BLACK);
    }
}
