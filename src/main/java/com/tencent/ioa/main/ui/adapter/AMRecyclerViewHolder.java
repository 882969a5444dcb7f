/*
 * Holder that keeps a BindingItem and uses its binding's root view as the item view, so adapters
 * can rebind a new model into it.
 */
package com.tencent.ioa.main.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingItem;

public class AMRecyclerViewHolder extends RecyclerView.ViewHolder {
    public BindingItem binding;

    public AMRecyclerViewHolder(@NonNull BindingItem bindingItem) {
        super(bindingItem.binding.getRoot());
        this.binding = bindingItem;
    }
}
