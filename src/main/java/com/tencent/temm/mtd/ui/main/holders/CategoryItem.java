/*
 * Describes one risk-category row of the main screen list and binds it to a view holder. The item
 * carries the row's type, risk level, count and flags. bind() uses type and level as indexes into
 * static resource tables to pick the title, icon, footer icon and subtitle. While scanning, the
 * row shows a scanning text, hides the footer icon and ignores taps; otherwise a tap opens the
 * detail activity chosen by type 1, 2 or 3.
 */
package com.tencent.temm.mtd.ui.main.holders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;
import com.tencent.temm.mtd.ui.app.AppRiskActivity;
import com.tencent.temm.mtd.ui.net.NorvaVikActivity;
import com.tencent.temm.mtd.ui.system.SystemRiskActivity;

import model.ItemModel;

import app.res2.DrawableIds;
import app.res2.ViewIds;
import app.res2.ResLayout;
import app.res2.ResString;

public class CategoryItem implements ItemModel {
   /**
    * Index into titles and the first index of riskIcons and footerSubtitles; bind() needs it to be
    * 1 to 4, since row 0 of the two-level tables is empty and indexing it throws for any level.
    */
   public int type;
   /**
    * Risk level 0 to 3, used as the second table index; level 0 selects the safe icon and safe
    * subtitle and no footer icon.
    */
   public int level;
   public int count;
   /**
    * While true, the row shows the scanning text, hides the footer icon and takes no clicks.
    */
   public boolean scanning;
   public boolean showDivider;

   @Override
   public Class<? extends BaseViewHolder> getViewHolderClass() {
      return CategoryViewHolder.class;
   }

   // view type of the category row
   @Override
   public int getViewType() {
      // Kept distinct from the values returned by the other item classes in this package.
      return 2097152;
   }

   public static class CategoryViewHolder extends BaseViewHolder implements View.OnClickListener {
      public ImageView riskIcon;
      public TextView descView;
      public TextView titleView;
      public ImageView footerIcon;
      public ImageView gotoIcon;
      public View divider;
      // indexed by [type][level]
      public static final int[][] riskIcons;
      // indexed by [type][level]
      public static final int[][] footerSubtitles;
      // indexed by level
      public static final int[] footerIcons;
      // indexed by type
      public static final int[] titles;

      public CategoryViewHolder(@NonNull ViewGroup viewGroup) {
         super(LayoutInflater.from(viewGroup.getContext()).inflate(ResLayout.item_main_risk_category, viewGroup, false));
         this.riskIcon = (ImageView)this.itemView.findViewById(ViewIds.main_ic_risk_type);
         this.titleView = (TextView)this.itemView.findViewById(ViewIds.main_title_risk_type);
         this.descView = (TextView)this.itemView.findViewById(ViewIds.main_des_risk_type);
         this.footerIcon = (ImageView)this.itemView.findViewById(ViewIds.main_footer_risk_ic);
         this.gotoIcon = (ImageView)this.itemView.findViewById(ViewIds.main_footer_goto);
         this.divider = this.itemView.findViewById(ViewIds.mDividerView);
      }

      @Override
      public void bind(int position, int size, ItemModel model) {
         CategoryItem categoryItem = (CategoryItem)model;
         // Keeps the model in the inherited item field so onClick() reads the type of the row
         // bound last, which matters because holders are reused for other rows.
         this.item = categoryItem;
         int resId = titles[categoryItem.type];
         // A zero entry clears the text, so a reused holder does not keep the previous row's
         // title.
         if (resId > 0) {
            this.titleView.setText(resId);
         } else {
            this.titleView.setText("");
         }

         resId = riskIcons[categoryItem.type][categoryItem.level];
         if (resId > 0) {
            this.riskIcon.setImageResource(resId);
         } else {
            this.riskIcon.setImageDrawable(null);
         }

         // The listener and enabled state are reset on every bind because a reused holder may
         // carry them over from another row.
         if (categoryItem.scanning) {
            this.descView.setText(ResString.app_header_title_scan);
            this.itemView.setOnClickListener(null);
            this.itemView.setEnabled(false);
            this.footerIcon.setVisibility(View.GONE);
         } else {
            this.itemView.setOnClickListener(this);
            this.itemView.setEnabled(true);
         }

         if (!categoryItem.scanning) {
            // Example: level 1 picks main_footer_ic_low and makes the footer icon visible; level 0
            // holds 0, so the icon is hidden.
            resId = footerIcons[categoryItem.level];
            if (resId > 0) {
               this.footerIcon.setImageResource(resId);
               this.footerIcon.setVisibility(View.VISIBLE);
            } else {
               this.footerIcon.setVisibility(View.GONE);
            }

            resId = footerSubtitles[categoryItem.type][categoryItem.level];
            if (resId > 0) {
               // Example: type 2, level 1, count 3 formats main_footer_subtitle_net_risk with 3;
               // level 0 uses main_footer_subtitle_safe for every type.
               this.descView.setText(this.descView.getContext().getString(resId, categoryItem.count));
            } else {
               this.descView.setText("");
            }
         } else {
            this.descView.setText(ResString.app_header_title_scan);
            this.footerIcon.setVisibility(View.GONE);
         }

         // Type 4 rows show no arrow and are disabled after the branch above, and onClick() has no
         // branch for type 4, so they open nothing.
         if (categoryItem.type == 4) {
            this.gotoIcon.setVisibility(View.INVISIBLE);
            this.itemView.setEnabled(false);
         } else {
            this.gotoIcon.setVisibility(View.VISIBLE);
         }

         this.divider.setVisibility(categoryItem.showDivider ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onClick(View view) {
         // Only the row view registers this listener; the bound item's type picks the activity,
         // and any other type does nothing.
         if (view == this.itemView) {
            Context context = view.getContext();
            Intent intent;
            if (((CategoryItem)this.item).type == 1) {
               intent = new Intent(context, AppRiskActivity.class);
               if (!(context instanceof Activity)) {
                  // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which the platform requires when
                  // an activity is started from a context that is not an Activity.
                  intent.addFlags(268435456);
               }

               context.startActivity(intent);
            } else if (((CategoryItem)this.item).type == 2) {
               intent = new Intent(context, NorvaVikActivity.class);
               if (!(context instanceof Activity)) {
                  intent.addFlags(268435456);
               }

               context.startActivity(intent);
            } else if (((CategoryItem)this.item).type == 3) {
               intent = new Intent(context, SystemRiskActivity.class);
               if (!(context instanceof Activity)) {
                  intent.addFlags(268435456);
               }

               context.startActivity(intent);
            }
         }

      }

      static {
         // Entry 0 of each outer array is empty, so type 0 has no icon or subtitle; for each type,
         // column 0 is the safe resource and columns 1 to 3 share one risk resource.
         riskIcons = new int[][]{new int[0], {DrawableIds.main_ic_app_safe, DrawableIds.main_ic_app_risk, DrawableIds.main_ic_app_risk, DrawableIds.main_ic_app_risk}, {DrawableIds.main_ic_net_safe, DrawableIds.main_ic_net_risk, DrawableIds.main_ic_net_risk, DrawableIds.main_ic_net_risk}, {DrawableIds.main_ic_sys_safe, DrawableIds.main_ic_system_risk, DrawableIds.main_ic_system_risk, DrawableIds.main_ic_system_risk}, {DrawableIds.ic_software_security, DrawableIds.ic_software_security_risk, DrawableIds.ic_software_security_risk, DrawableIds.ic_software_security_risk}};
         footerSubtitles = new int[][]{new int[0], {ResString.main_footer_subtitle_safe, ResString.main_footer_subtitle_app_risk_format, ResString.main_footer_subtitle_app_risk_format, ResString.main_footer_subtitle_app_risk_format}, {ResString.main_footer_subtitle_safe, ResString.main_footer_subtitle_net_risk, ResString.main_footer_subtitle_net_risk, ResString.main_footer_subtitle_net_risk}, {ResString.main_footer_subtitle_safe, ResString.main_footer_subtitle_sys_risk_format, ResString.main_footer_subtitle_sys_risk_format, ResString.main_footer_subtitle_sys_risk_format}, {ResString.main_footer_subtitle_safe, ResString.main_footer_subtitle_app_risk_format, ResString.main_footer_subtitle_app_risk_format, ResString.main_footer_subtitle_app_risk_format}};
         // Index 0 holds 0, which bind() reads as no footer icon; indices 1 to 3 are the low, mid
         // and high icons.
         footerIcons = new int[]{0, DrawableIds.main_footer_ic_low, DrawableIds.main_footer_ic_mid, DrawableIds.main_footer_ic_high};
         titles = new int[]{0, ResString.mtd_main_title_app, ResString.mtd_main_title_net, ResString.mtd_main_title_system, ResString.mtd_main_title_black_app};
      }
   }
}
