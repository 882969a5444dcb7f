/*
 * Header row shown when no risk is found. Its holder plays a looping safe animation and forwards
 * taps on the scan button to a listener supplied with the item.
 */
package com.tencent.temm.mtd.ui.main.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;

import model.ItemModel;

import app.res2.ViewIds;
import app.res2.ResLayout;

public class MtdSafeHeaderItem implements ItemModel {
   /**
    * Supplied when the item is created; if null, a tap on the scan button does nothing.
    */
   public View.OnClickListener clickListener;

   public MtdSafeHeaderItem(View.OnClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public Class<? extends BaseViewHolder> getViewHolderClass() {
      return MtdSafeHeaderItem.MtdSafeHeaderViewHolder.class;
   }

   // view type of the "safe" header
   @Override
   public int getViewType() {
      return 524288;
   }

   public static class MtdSafeHeaderViewHolder extends BaseViewHolder implements View.OnClickListener {
      public View scanButtonLayout;
      public LottieAnimationView animView;

      public MtdSafeHeaderViewHolder(@NonNull ViewGroup viewGroup) {
         super(LayoutInflater.from(viewGroup.getContext()).inflate(ResLayout.item_main_safe_header, viewGroup, false));
         this.scanButtonLayout = this.itemView.findViewById(ViewIds.main_scan_btn_layout);
         // Registered once here rather than in bind(), so the holder always receives the click and
         // looks up the current item's listener at tap time.
         this.scanButtonLayout.setOnClickListener(this);
         this.animView = (LottieAnimationView)this.itemView.findViewById(ViewIds.main_header_safe_anim);
      }

      @Override
      public void bind(int position, int size, ItemModel model) {
         this.item = (MtdSafeHeaderItem)model;
         this.animView.setImageAssetsFolder("anim_material/main_safe/");
         this.animView.setAnimation("main_safe.json");
         // -1 makes Lottie repeat the animation without end.
         this.animView.setRepeatCount(-1);
         this.animView.playAnimation();
         this.animView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onClick(View view) {
         // Both null checks guard against a tap before the first bind and against an item created
         // with a null listener.
         if (view == this.scanButtonLayout && this.item != null && ((MtdSafeHeaderItem)this.item).clickListener != null) {
            ((MtdSafeHeaderItem)this.item).clickListener.onClick(view);
         }

      }
   }
}
