/*
 * Adapter over a list of ItemModel entries, where each model supplies its own view type and holder
 * class. getItemViewType records the holder class for each type in holderClasses, and
 * onCreateViewHolder builds holders from that map by reflection. A type therefore has to pass
 * through getItemViewType before a holder can be created for it.
 */
package com.tencent.temm.basemodule.ui.recyclerview;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.AppLogger;
import app.log3.TextBuilders;
import model.ItemModel;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonAdapter extends RecyclerView.Adapter {

    public List<ItemModel> items;
    public Map<Integer, Class<? extends BaseViewHolder>> holderClasses = new HashMap<>();

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = items.get(position).getViewType();
        // Only the first model seen for a view type sets its holder class. Later models of that
        // type that name another class are ignored.
        if (holderClasses.get(viewType) == null) {
            holderClasses.put(viewType, items.get(position).getViewHolderClass());
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind(position, items.size(), items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        Class<? extends BaseViewHolder> holderClazz = holderClasses.get(viewType);
        if (holderClazz != null) {
            try {
                // Takes whichever constructor is declared first and calls it with the parent
                // ViewGroup. An argument mismatch ends in the catch below.
                Constructor constructor = holderClazz.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                holder = (BaseViewHolder) constructor.newInstance(parent);
            } catch (Exception e) {
                AppLogger.debug("CommonAdapter", TextBuilders.newBuilder("onCreateViewHolder: ")
                        .append(Log.getStackTraceString(e))
                        .toString()
                );
            }
        } else {
            AppLogger.debug("CommonAdapter", "onCreateViewHolder: null");
        }
        // This is null when no class is mapped for viewType or when construction threw.
        return holder;
    }
}
