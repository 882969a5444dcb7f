/*
 * Builds two name/value rows that describe a list view's adapter: its simple class name and how
 * many items it reports.
 */
package app.inspector;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.viewitem.ViewItemProvider;
import view.offset.Item;

/**
 * Inspector for lists ({@link RecyclerView} or {@link AdapterView}) — shows the adapter and its
 * item count.
 */
public class ListInspector implements ViewItemProvider {

    @Override
    public List<Item> buildItems(View view) {
        List<Item> list = new ArrayList<>();
        Object adapter;
        int count;
        // A RecyclerView may have no adapter yet, so a null adapter counts as zero items.
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter recyclerAdapter = ((RecyclerView) view).getAdapter();
            adapter = recyclerAdapter;
            count = recyclerAdapter == null ? 0 : recyclerAdapter.getItemCount();
        } else {
            // Any view that is not a RecyclerView is cast to AdapterView, so only these two kinds
            // may be passed in.
            AdapterView adapterView = (AdapterView) view;
            adapter = adapterView.getAdapter();
            count = adapterView.getCount();
        }
        // A missing adapter is shown as the literal text null.
        list.add(new Item("adapter", adapter == null ? "null" : adapter.getClass().getSimpleName()));
        list.add(new Item("itemCount", String.valueOf(count)));
        return list;
    }
}
