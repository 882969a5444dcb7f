/*
 * List row for one detected risk, backed by a RiskItemInfo. bind() fills the icon, name,
 * description and suggestion from it. An action button is shown only when the risk has a solve
 * action and a label. A tap on that button calls the action's solve() with the view's context.
 */
package com.tencent.temm.mtd.ui.main.holders;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;

import model.ItemModel;

import app.res2.ViewIds;
import app.res2.ResLayout;

import app.scan.model.RiskItemInfo;

public class RiskViewItem implements ItemModel {
   /**
    * Must be non-null when bound, since bind() reads its fields without a check.
    */
   public RiskItemInfo riskInfo;

   @Override
   public Class<? extends BaseViewHolder> getViewHolderClass() {
      return RiskViewItem.RiskViewHolder.class;
   }

   // view type of a single risk row
   @Override
   public int getViewType() {
      return 131072;
   }

   public static class RiskViewHolder extends BaseViewHolder implements View.OnClickListener {
      public ImageView icon;
      public TextView nameView;
      public TextView descView;
      public TextView solutionView;
      public Button button;

      public RiskViewHolder(@NonNull ViewGroup viewGroup) {
         super(LayoutInflater.from(viewGroup.getContext()).inflate(ResLayout.item_main_risk_item, viewGroup, false));
         this.icon = (ImageView)this.itemView.findViewById(ViewIds.app_risk_item_ic);
         this.nameView = (TextView)this.itemView.findViewById(ViewIds.app_risk_item_risk_name);
         this.descView = (TextView)this.itemView.findViewById(ViewIds.app_risk_item_risk_desc);
         this.solutionView = (TextView)this.itemView.findViewById(ViewIds.app_risk_item_solve_suggestion);
         this.button = (Button)this.itemView.findViewById(ViewIds.app_risk_item_btn);
      }

      @Override
      public void bind(int position, int size, ItemModel model) {
         RiskViewItem riskItem = (RiskViewItem)model;
         this.item = riskItem;
         RiskItemInfo info = riskItem.riskInfo;
         // A non-positive id clears the icon so a reused holder does not show the previous row's
         // image.
         if (info.typeIconResId > 0) {
            this.icon.setImageResource(info.typeIconResId);
         } else {
            this.icon.setImageDrawable(null);
         }

         this.nameView.setText(info.riskName);
         this.descView.setText(info.riskDes);
         this.solutionView.setText(info.solveSuggestion);
         // extraData serves as the button label; with no action or an empty label the button is
         // hidden, and while GONE it gets no taps even if an earlier listener is still set.
         if (info.solveAction != null && !TextUtils.isEmpty(info.extraData)) {
            this.button.setText(info.extraData);
            this.button.setOnClickListener(this);
            this.button.setVisibility(View.VISIBLE);
         } else {
            this.button.setVisibility(View.GONE);
         }

      }

      @Override
      public void onClick(View view) {
         // solveAction is read from the item bound at tap time rather than captured in bind().
         if (view == this.button && ((RiskViewItem)this.item).riskInfo.solveAction != null) {
            ((RiskViewItem)this.item).riskInfo.solveAction.solve(view.getContext());
         }

      }
   }
}
