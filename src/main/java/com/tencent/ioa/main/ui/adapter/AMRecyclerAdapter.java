/*
 * Plain RecyclerView adapter over an in-memory list of BaseModel rows. setModels replaces the list
 * and redraws everything. Each row's getModelType chooses its view type, ViewHolderFactory builds
 * the holder, and binding assigns the model to the holder's data-binding variable.
 */
package com.tencent.ioa.main.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ioa.main.ui.viewmodel.BaseModel;

import app.risk2.AdapterHost;
import app.risk2.ViewHolderFactory;
import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.binding.BindingItem;

public class AMRecyclerAdapter extends RecyclerView.Adapter implements AdapterHost {
    public List<BaseModel> items = new ArrayList<>();

    @Override
    public void setModels(List<? extends BaseModel> models) {
        items.clear();
        if(!AppUtils.isNullOrEmptyCollection(models)) {
            items.addAll(models);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int layoutRes) {
        return ViewHolderFactory.create(viewGroup, layoutRes);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast routes the call to the typed overload, which does not read payloads, so null is
        // passed.
        onBindViewHolder((AMRecyclerViewHolder) holder, position, null);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onBindViewHolder((AMRecyclerViewHolder) holder, position, payloads);
    }

    public void onBindViewHolder(@NonNull AMRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        BaseModel model = items.get(position);
        BindingItem bindingItem = holder.binding;
        if (bindingItem != null) {
            bindingItem.binding.setVariable(bindingItem.variableId, model);
            bindingItem.binding.executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return AppUtils.isNullOrEmptyCollection(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ((BaseModel)items.get(position)).getModelType();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this;
    }
}
