/*
 * Loads all SharkInfo records in the background and keeps them in records. The search action view
 * passes query events to NetSearchListener and expand or collapse events to NetMenuListener. Every
 * display goes through applyFilter, which rebuilds the adapter's items from records and switches
 * between the list and the empty view.
 */
package com.tencent.assistant.impl.ui.fragment;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;

import com.tencent.assistant.impl.cache.SharkInfo;

import java.util.ArrayList;
import java.util.List;

import app.debug.panel.NetItem;
import app.diagnostics.NetMenuListener;
import app.diagnostics.NetSearchListener;
import app.shark.SharkLogHelper;
import tasks.AsyncTaskHelper;

/**
 * The recorded requests, newest first, with a search that filters them by command and remark.
 */
public class NetFragment extends TableFragment {
    /**
     * The full, unfiltered list; filtering never changes it, so clearing a search can bring back
     * every row.
     */
    public List<SharkInfo> records = new ArrayList<>();

    @Override
    public String getTitle() {
        return "网络请求";
    }

    @Override
    public void initViews(@NonNull View view) {
        MenuItem search = toolbar.getMenu().add("搜索");
        SearchView searchView = new SearchView(getContext());
        searchView.setOnQueryTextListener(new NetSearchListener(this));
        search.setActionView(searchView);
        // Always shown in the toolbar, and the search view collapses back into the item when
        // closed.
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        search.setOnActionExpandListener(new NetMenuListener(this));
        showLoading();
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback2() {
            @Override
            public Object doInBackground(Object[] objects) {
                return SharkInfo.queryList();
            }

            @Override
            public void onPostExecute(Object result) {
                hideLoading();
                // Unchecked cast: SharkInfo.queryList is taken to return a list of SharkInfo.
                records = (List<SharkInfo>) result;
                resetList();
            }
        });
    }

    /** Shows every record again. */
    public void resetList() {
        applyFilter(this, null);
    }

    /** Shows the records whose command id or remark contains the text; all of them for an empty text. */
    public static void applyFilter(NetFragment fragment, String text) {
        List<NetItem> items = new ArrayList<>();
        for (SharkInfo info : fragment.records) {
            // Matches on the command id joined to the formatted remark, so the text may span both:
            // id 12 with a remark starting "3" matches "123".
            if (TextUtils.isEmpty(text) || (info.mCmdId + SharkLogHelper.formatRemark(info)).contains(text)) {
                items.add(new NetItem(info));
            }
        }
        fragment.adapter.replaceItems(items);
        // An empty result shows the empty view; otherwise the empty view is hidden.
        if (items.isEmpty()) {
            fragment.showEmpty(null);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}
