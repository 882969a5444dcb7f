/*
 * Drives a RecyclerView from a list of ItemBinder objects, each of which names its own layout and
 * fills its own view. getItemViewType returns the binder's layout resource, so onCreateViewHolder
 * can inflate it directly, and onBindViewHolder tags the item view with its position before
 * handing a ViewPool holder to the binder. Clicks and long clicks on every item view come back to
 * this adapter, which reads that tag to find the binder. A view therefore has to be bound before a
 * click on it can be handled. ViewPool caches findViewById results per holder and offers chainable
 * setters.
 */
package com.tencent.assistant.impl.ui.recyclerview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.ItemBinder;

import com.tencent.assistant.impl.ui.fragment.TableFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import panel.DebugItem;

import resources.ViewIds;

public class UniversalAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Backing list; after changing it directly, callers must notify the adapter themselves, unlike
     * with clear and replaceItems.
     */
    public List<ItemBinder> items = new ArrayList<>();
    public ItemClickListener clickListener;
    public LongClickCallback longClickListener;

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public interface LongClickCallback {
    }

    public interface ItemClickListener {
        void onItemClick(int position, ItemBinder itemBinder);
    }

    /**
     * Unchecked cast: a wrong T shows up as a ClassCastException where the caller assigns the
     * result.
     */
    @SuppressWarnings("unchecked")
    public <T extends ItemBinder> T getItem(int position) {
        return (T) items.get(position);
    }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list, then
     * refreshes the whole view.
     */
    public void replaceItems(List<? extends ItemBinder> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so binders sharing a layout share
        // recycled holders.
        return items.get(position).getLayoutRes();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewPool viewPool = (ViewPool) holder;
        // Stores the bound position on the view so onClick and onLongClick can map the view back
        // to its binder; a holder rebound to another position gets the new value.
        viewPool.itemView.setTag(ViewIds.pd_recycler_adapter_id, position);
        items.get(position).bindView(position, viewPool, items.get(position).data);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The tag is unboxed to int, so it must have been set by onBindViewHolder before the
            // click.
            int tag = (int) v.getTag(ViewIds.pd_recycler_adapter_id);
            int position = tag;
            clickListener.onItemClick(position, items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id from getItemViewType; with attachToRoot false, RecyclerView
        // adds the view itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        // The adapter listens on every item view, so one clickListener and one longClickListener
        // serve all items.
        inflate.setOnClickListener(this);
        inflate.setOnLongClickListener(this);
        return new ViewPool(inflate);
    }


    @Override
    public boolean onLongClick(View v) {
        boolean ret = false;
        if (longClickListener != null) {
            int tag = (int) v.getTag(ViewIds.pd_recycler_adapter_id);
            int position = tag;
            ItemBinder itemBinder = items.get(position);
            // The callback must be a TableFragment.LongClickHandler; the cast throws
            // ClassCastException otherwise.
            Objects.requireNonNull((TableFragment.LongClickHandler) longClickListener);
            // Consume the long click for items without a context menu
            if (itemBinder instanceof DebugItem && !((DebugItem) itemBinder).hasContextMenu()) {
                ret = true;
            }
        }
        // Returns false, letting the view go on to handle the long click itself, unless a listener
        // is set and the item is a DebugItem without a context menu.
        return ret;
    }

    public static final class ViewPool extends RecyclerView.ViewHolder {
        /**
         * Cache keyed by view id; an id that found nothing is stored as null, which reads like a
         * miss, so it is searched again on the next call.
         */
        public final SparseArray<View> views = new SparseArray<>();

        public ViewPool(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(@IdRes int id) {
            // -1 is View.NO_ID and is rejected up front.
            if (id == -1) throw new RuntimeException("id is invalid");
            View view = views.get(id);
            if (null == view) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }

            return (T) view;
        }


        /**
         * Each setter returns this so calls can be chained; each casts the found view to the
         * needed type and throws if the id maps to another kind of view or to none.
         */
        public ViewPool setText2(@IdRes int id, String s) {
            TextView textView = findView(id);
            textView.setText(s);
            return this;
        }

        public ViewPool setBackgroundColor2(@IdRes int id, @ColorInt int color) {
            findView(id).setBackgroundColor(color);
            return this;
        }

        public ViewPool setTextColor2(@IdRes int id, @ColorInt int color) {
            TextView textView = findView(id);
            textView.setTextColor(color);
            return this;
        }

        public ViewPool setImageResource2(@IdRes int id, @DrawableRes int drawableId) {
            ImageView imageView = findView(id);
            imageView.setImageResource(drawableId);
            return this;
        }

        public ViewPool setGravity2(@IdRes int id, int gravity) {
            TextView textView = findView(id);
            textView.setGravity(gravity);
            return this;
        }

        public ViewPool setVisibility2(@IdRes int id, int visibility) {
            findView(id).setVisibility(visibility);
            return this;
        }
    }
}
