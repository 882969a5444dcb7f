/*
 * RecyclerView adapter for paged lists of BaseModel rows. Diffing, view types and binding all
 * defer to each model. DiffUtil asks the new item to compare itself with the old one, getModelType
 * picks the view type that ViewHolderFactory builds a holder for, and binding puts the model into
 * the holder's data-binding variable.
 */
package com.tencent.ioa.main.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ioa.main.ui.viewmodel.BaseModel;

import java.util.List;

import app.binding.BindingItem;
import app.risk2.AdapterHost;
import app.risk2.ViewHolderFactory;

public class AMPagedListAdapter extends PagedListAdapter implements AdapterHost {
    public AMPagedListAdapter() {
        // Both checks are asked of newItem with oldItem as the argument, so BaseModel subclasses
        // decide both identity and content equality.
        super(new DiffUtil.ItemCallback<BaseModel>() {
            @Override
            public boolean areItemsTheSame(@NonNull BaseModel oldItem, @NonNull BaseModel newItem) {
                return newItem.areItemsTheSame(oldItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull BaseModel oldItem, @NonNull BaseModel newItem) {
                return newItem.areContentsTheSame(oldItem);
            }
        });

    }

    @Override
    public void setModels(List<? extends BaseModel> models) {
        this.submitList((PagedList<BaseModel>)models);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int layoutRes) {
        return ViewHolderFactory.create(viewGroup, layoutRes);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast selects the typed overload below, and null payloads are passed because that
        // overload does not read them.
        onBindViewHolder((AMRecyclerViewHolder) holder, position, null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onBindViewHolder((AMRecyclerViewHolder) holder, position, payloads);
    }

    /**
     * Sets the model as the binding variable and runs pending bindings at once, so the row shows
     * the new data within this bind. A holder without a BindingItem is left unchanged.
     */
    public void onBindViewHolder(@NonNull AMRecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
        BaseModel model = (BaseModel) this.getItem(position);
        BindingItem bindingItem = holder.binding;
        if (bindingItem != null) {
            bindingItem.binding.setVariable(bindingItem.variableId, model);
            bindingItem.binding.executePendingBindings();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ((BaseModel)this.getItem(position)).getModelType();
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return this;
    }
}
