/*
 * Header row shown when risks were found. The item holds the number of risks. On bind, the holder
 * writes that number into a text view and starts a looping Lottie animation loaded from the
 * main_risk asset folder.
 */
package com.tencent.temm.mtd.ui.main.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;

import model.ItemModel;

import app.res2.ViewIds;
import app.res2.ResLayout;

public class MtdRiskHeaderItem implements ItemModel {
   /**
    * Shown as plain text through String.valueOf, so zero or a negative value prints as is.
    */
   public int riskCount;

   public MtdRiskHeaderItem(int riskCount) {
      this.riskCount = riskCount;
   }

   @Override
   public Class<? extends BaseViewHolder> getViewHolderClass() {
      return MtdRiskHeaderItem.MtdRiskHeaderViewHolder.class;
   }

   // view type of the "has risk" header
   @Override
   public int getViewType() {
      // Kept distinct from the view types of the other item classes in this package.
      return 1048576;
   }

   public static class MtdRiskHeaderViewHolder extends BaseViewHolder {
      public TextView riskNum;
      public LottieAnimationView animView;

      public MtdRiskHeaderViewHolder(@NonNull ViewGroup viewGroup) {
         super(LayoutInflater.from(viewGroup.getContext()).inflate(ResLayout.item_main_has_risk_header, viewGroup, false));
         this.riskNum = (TextView)this.itemView.findViewById(ViewIds.main_header_risk_num);
         this.animView = (LottieAnimationView)this.itemView.findViewById(ViewIds.main_header_risk_anim);
      }

      @Override
      public void bind(int position, int size, ItemModel model) {
         MtdRiskHeaderItem headerItem = (MtdRiskHeaderItem)model;
         this.item = headerItem;
         this.riskNum.setText(String.valueOf(headerItem.riskCount));
         // The asset folder and animation are set again on every bind and then played; a repeat
         // count of -1 makes Lottie loop it without end.
         this.animView.setImageAssetsFolder("anim_material/main_risk/");
         this.animView.setAnimation("main_risk.json");
         this.animView.setRepeatCount(-1);
         this.animView.setVisibility(View.VISIBLE);
         this.animView.playAnimation();
      }
   }
}
