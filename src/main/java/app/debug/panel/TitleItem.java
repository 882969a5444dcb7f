/*
 * Non-interactive row that shows its string data as a title.
 */
package app.debug.panel;

import app.ui.adapter.ItemBinder;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import resources.Layouts;
import resources.ViewIds;

//显示有标题的无操作Item
public class TitleItem extends ItemBinder {

    public TitleItem(String item) {
        super(item);
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_title;
    }

    @Override
    public void bindView(int pos, UniversalAdapter.ViewPool vp, Object item) {
        // The bound item is the string passed to the constructor.
        String title = (String) item;
        vp.setText2(ViewIds.item_title_id, title);
    }
}
