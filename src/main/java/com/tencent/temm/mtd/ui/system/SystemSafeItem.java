/*
 * Holds one version string and shows it as a list row. The nested holder inflates item_system_safe
 * and caches its TextView, and bind casts the model back to SystemSafeItem and sets the text.
 */
package com.tencent.temm.mtd.ui.system;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;

import model.ItemModel;

import app.res2.ViewIds;
import app.res2.ResLayout;

public class SystemSafeItem implements ItemModel {
    public String version;

    public SystemSafeItem(String version) {
        this.version = version;
    }

    public static class SystemSafeItemViewHolder extends BaseViewHolder {
        public TextView versionView;

        public SystemSafeItemViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(ResLayout.item_system_safe, parent, false));
            versionView = itemView.findViewById(ViewIds.mtd_sys_footer_version);
        }

        @Override
        public void bind(int pos, int viewType, ItemModel item) {
            // Throws ClassCastException if any other ItemModel reaches this holder.
            SystemSafeItem systemSafeItem = (SystemSafeItem) item;
            item = systemSafeItem;
            versionView.setText(systemSafeItem.version);
        }
    }

    @Override
    public Class<? extends BaseViewHolder> getViewHolderClass() {
        return SystemSafeItemViewHolder.class;
    }

    @Override
    public int getViewType() {
        // 1 << 24 is 16777216, one bit below NetSafeItem's 1 << 25.
        return 1 << 24;
    }
}
