/*
 * Row naming a View in a hierarchy list. It shows the view's class simple name and its id name.
 * Highlighted rows get a blue background with white text. Other rows get a button background,
 * which differs when the view is related.
 */
package app.debug.panel;

import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.ui.adapter.ItemBinder;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import app.vpn.service.LogHub.DeviceHelpers.DeviceInfo;
import resources.Colors;
import resources.Drawables;
import resources.Layouts;
import resources.ViewIds;

//输出View名称的Item
public class ViewNameItem extends ItemBinder {
    /**
     * highlighted takes precedence: related changes the background only when the row is not
     * highlighted.
     */
    public boolean highlighted;
    public boolean related;

    public ViewNameItem(View view, boolean highlighted, boolean related) {
        super(view);
        this.highlighted = highlighted;
        this.related = related;
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_view_name;
    }

    @Override
    public void bindView(int pos, UniversalAdapter.ViewPool vp, Object item) {
        View view = (View) item;
        // getSimpleName gives, for example, "TextView" for android.widget.TextView, and an empty
        // string for anonymous classes.
        vp.setText2(ViewIds.view_name_title, view.getClass().getSimpleName());
        vp.setText2(ViewIds.view_name_subtitle, DeviceInfo.getViewIdName(view));
        // Each branch sets the background and both text colors, so a reused row never keeps colors
        // from an earlier bind.
        if (highlighted) {
            vp.findView(ViewIds.view_name_wrapper).setBackgroundColor(DeviceInfo.getColorCompat(Colors.pd_blue));
            vp.setTextColor2(ViewIds.view_name_title, Color.WHITE);
            vp.setTextColor2(ViewIds.view_name_subtitle, Color.WHITE);
        } else {
            ViewCompat.setBackground(
                    vp.findView(ViewIds.view_name_wrapper),
                    DeviceInfo.getDrawableCompat(
                            related ? Drawables.pd_shape_btn_bg_related : Drawables.pd_shape_btn_bg));
            vp.setTextColor2(ViewIds.view_name_title, Color.BLACK);
            vp.setTextColor2(ViewIds.view_name_subtitle,
                    DeviceInfo.getColorCompat(Colors.pd_label_dark));
        }
    }
}
