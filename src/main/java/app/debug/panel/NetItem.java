/*
 * Binds a SharkInfo record to a network-log row. Rows get striped backgrounds, a status icon, the
 * command id followed by a formatted remark, and the start time with the elapsed milliseconds.
 */
package app.debug.panel;

import android.graphics.Color;
import android.view.View;

import app.ui.adapter.ItemBinder;
import app.shark.SharkLogHelper;
import com.tencent.assistant.impl.cache.SharkInfo;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import resources.Colors;
import resources.Drawables;
import resources.Layouts;
import resources.ViewIds;
import util.ListUtils;

import java.util.Locale;

public class NetItem extends ItemBinder {

    public NetItem(SharkInfo sharkInfo) {
        super(sharkInfo);
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_net;
    }

    @Override
    public void bindView(int pos, UniversalAdapter.ViewPool vp, Object item) {
        SharkInfo info = (SharkInfo) item;
        // Even positions get the item background resource and odd ones are transparent. Both
        // branches set a value, so a reused view never keeps the previous row's stripe.
        if (pos % 2 == 0) {
            vp.itemView.setBackgroundResource(Colors.pd_item_bg);
        } else {
            vp.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Status 0 shows the transform icon. Any other status shows the done icon with black URL
        // text, except status 2, which shows the error icon and red text.
        boolean done = info.mStatus != 0;
        boolean showNetState = done && info.mStatus != 2;
        vp.setImageResource2(ViewIds.item_net_status, done ? (showNetState ? Drawables.pd_done : Drawables.pd_error) : Drawables.pd_transform);
        vp.setVisibility2(ViewIds.item_net_host, View.GONE);
        vp.setTextColor2(ViewIds.item_net_url, showNetState ? Color.BLACK : Color.RED);

        vp.setText2(ViewIds.item_net_url, info.mCmdId + SharkLogHelper.formatRemark(info));
        // The duration is added only when the record is done and both timestamps are positive. For
        // example, start 1000 and end 1250 give "250ms"; otherwise the second field is empty.
        vp.setText2(ViewIds.item_net_info, String.format(Locale.getDefault(),
                "%s   %s", ListUtils.formatTime(info.mStartTime, ListUtils.TIME_FORMAT), (done && info.mEndTime > 0 && info.mStartTime > 0 ? (info.mEndTime - info.mStartTime) + "ms" : "")));

    }

}
