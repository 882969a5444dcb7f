/*
 * Base RecyclerView holder that keeps the most recently bound model in item. Subclasses override
 * bind, which also receives the position and the total item count.
 */
package com.tencent.temm.basemodule.ui.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import model.ItemModel;

public class BaseViewHolder<T extends ItemModel> extends RecyclerView.ViewHolder {

    public T item;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(int position, int itemCount, T t) {
        this.item = t;
    }
}
