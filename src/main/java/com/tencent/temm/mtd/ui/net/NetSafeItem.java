/*
 * Carries four strings (name, strength, security, ip) and shows them as one list row. The item
 * reports its nested holder class and a fixed view type. The holder inflates item_net_safe once
 * per row view and caches its four TextViews. Its bind casts the given model back to NetSafeItem
 * and copies each string into its matching view.
 */
package com.tencent.temm.mtd.ui.net;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;

import model.ItemModel;

import app.res2.ViewIds;
import app.res2.ResLayout;

public class NetSafeItem implements ItemModel {
    public String name;
    public String strength;
    public String security;
    public String ip;

    public static class NetSafeItemViewHolder extends BaseViewHolder {
        public TextView nameView;
        public TextView strengthView;
        public TextView securityView;
        public TextView ipView;

        public NetSafeItemViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(ResLayout.item_net_safe, parent, false));
            nameView = itemView.findViewById(ViewIds.mtd_net_footer_name);
            strengthView = itemView.findViewById(ViewIds.mtd_net_footer_strength);
            securityView = itemView.findViewById(ViewIds.mtd_net_footer_security);
            ipView = itemView.findViewById(ViewIds.mtd_net_footer_ip);
        }

        @Override
        public void bind(int pos, int viewType, ItemModel item) {
            // The cast throws ClassCastException if this holder is given any other ItemModel, so
            // this view type must only ever be paired with NetSafeItem.
            NetSafeItem netSafeItem = (NetSafeItem) item;
            item = netSafeItem;
            nameView.setText(netSafeItem.name);
            strengthView.setText(netSafeItem.strength);
            securityView.setText(netSafeItem.security);
            ipView.setText(netSafeItem.ip);
        }
    }

    @Override
    public Class<? extends BaseViewHolder> getViewHolderClass() {
        return NetSafeItemViewHolder.class;
    }

    @Override
    public int getViewType() {
        // 1 << 25 is 33554432, while SystemSafeItem returns 1 << 24 (16777216), so the two rows
        // report different types.
        return 1 << 25;
    }
}
