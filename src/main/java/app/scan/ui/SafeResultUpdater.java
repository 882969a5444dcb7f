/*
 * Posted when a scan starts. It shows the scanning header and the per-category rows, starts and
 * reveals the scanning animation and view, and sets the safe header background while the scan
 * runs.
 */
package app.scan.ui;

import android.view.View;

import com.tencent.temm.basemodule.ui.recyclerview.CommonAdapter;
import com.tencent.temm.mtd.ui.main.MainFragment;

import java.util.List;

import app.res2.DrawableIds;

public class SafeResultUpdater implements Runnable {
    public final List items;
    public final MainFragment fragment;

    public SafeResultUpdater(MainFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {

        if (fragment.isDetached() || fragment.getContext() == null)
            return;
        CommonAdapter adapter = fragment.adapter;
        adapter.items = items;
        adapter.notifyDataSetChanged();
        fragment.scanningAnim.playAnimation();
        fragment.scanningAnim.setVisibility(View.VISIBLE);
        fragment.scanningView.setVisibility(View.VISIBLE);
        fragment.mainView.setBackgroundResource(DrawableIds.header_safe_gradual_bg);
    }
}
