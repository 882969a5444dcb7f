/*
 * A list item model for the safe result footer, which shows the risk count and the time used. The
 * nested view holder inflates item_app_safe, and bind casts the model back to AppSafeItem to fill
 * the two text views.
 */
package com.tencent.temm.mtd.ui.app;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;

import model.ItemModel;

import app.res2.ViewIds;
import app.res2.ResLayout;
import app.res2.ResString;

public class AppSafeItem implements ItemModel {

    public int riskCount;
    public long timeUsed;

    public AppSafeItem(int riskCount, long timeUsed) {
        this.riskCount = riskCount;
        this.timeUsed = timeUsed;
    }

    @Override
    public Class<? extends BaseViewHolder> getViewHolderClass() {
        return AppSafeViewHolder.class;
    }

    @Override
    public int getViewType() {
        // 1 << 23 is 8388608, which differs from DetailHeaderItem's 1 << 22. The two item kinds
        // therefore never share a view type.
        return 1 << 23;
    }

    public static class AppSafeViewHolder extends BaseViewHolder {

        /**
         * Field initializers run only after the super(...) call in the constructor, so they see
         * the view inflated there.
         */
        public TextView paramOneView = itemView.findViewById(ViewIds.mtd_app_footer_param1);
        public TextView paramTwoView = itemView.findViewById(ViewIds.mtd_app_footer_param2);

        public AppSafeViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(ResLayout.item_app_safe, parent, false));
        }

        @Override
        public void bind(int position, int itemType, ItemModel itemModel) {
            // The cast throws ClassCastException if the adapter pairs this holder with any other
            // model.
            AppSafeItem safeItem = (AppSafeItem) itemModel;
            item = safeItem;
            paramOneView.setText(String.valueOf(safeItem.riskCount));
            // timeUsed is divided by 1000 using long division, which truncates: 2500 gives 2 and
            // 999 gives 0.
            paramTwoView.setText(itemView.getContext().getString(ResString.mtd_app_time_used, safeItem.timeUsed / 1000));
        }
    }
}
