/*
 * Header row shown while a scan is running; its holder only inflates a fixed layout and overrides
 * no binding.
 */
package com.tencent.temm.mtd.ui.main.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;

import model.ItemModel;

import app.res2.ResLayout;

/**
 * Carries no data; the class alone selects the scanning holder and layout.
 */
public class MtdScanningHeaderItem implements ItemModel {
   @Override
   public Class<? extends BaseViewHolder> getViewHolderClass() {
      return MtdScanningHeaderItem.MtdScanningHeaderViewHolder.class;
   }

   // view type of the "scanning" header
   @Override
   public int getViewType() {
      // Kept distinct from the view types of the other item classes in this package.
      return 262144;
   }

   public static class MtdScanningHeaderViewHolder extends BaseViewHolder<MtdScanningHeaderItem> {
      public MtdScanningHeaderViewHolder(@NonNull ViewGroup viewGroup) {
         super(LayoutInflater.from(viewGroup.getContext()).inflate(ResLayout.item_main_scanning_header, viewGroup, false));
      }
   }
}
