/*
 * A header item model for risk detail lists. Its view holder chooses the background image, title,
 * subtitle and title color from type (1 to 4) and from whether riskCount is zero. The hidden flag
 * turns the header invisible but keeps its space in the layout. Any other type value leaves the
 * views exactly as a previous binding set them.
 */
package com.tencent.temm.mtd.ui.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;

import model.ItemModel;

import app.res2.ColorRes2;
import app.res2.DrawableIds;
import app.res2.ViewIds;
import app.res2.ResLayout;
import app.res2.ResString;

public class DetailHeaderItem implements ItemModel {

    public int type;
    public int riskCount;
    /**
     * hidden defaults to false. INVISIBLE, unlike GONE, keeps the header's height, so rows below
     * it do not shift.
     */
    public boolean hidden;

    public DetailHeaderItem(int type, int riskCount) {
        this.type = type;
        this.riskCount = riskCount;
    }

    @Override
    public Class<? extends BaseViewHolder> getViewHolderClass() {
        return DetailHeaderViewHolder.class;
    }

    @Override
    public int getViewType() {
        // The view type is 1 << 22, which is 4194304.
        return 1 << 22;
    }

    public static class DetailHeaderViewHolder extends BaseViewHolder {

        public ImageView headerBg = itemView.findViewById(ViewIds.mtd_app_header_bg);
        public TextView headerTitle = itemView.findViewById(ViewIds.mtd_app_header_title);
        public TextView headerSubtitle = itemView.findViewById(ViewIds.mtd_app_header_subtitle);

        public DetailHeaderViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(ResLayout.item_app_header, parent, false));
        }

        @Override
        public void bind(int position, int itemType, ItemModel itemModel) {
            DetailHeaderItem headerItem = (DetailHeaderItem) itemModel;
            item = headerItem;
            // Both branches set visibility because view holders are recycled; without the else, an
            // INVISIBLE state from an earlier item would carry over.
            if (headerItem.hidden) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }
            Context context = itemView.getContext();
            // Each case has a safe layout for a zero count and a risk layout for any other count,
            // including negative values.
            switch (headerItem.type) {
                case 1:
                    //App风险
                    if (headerItem.riskCount == 0) {
                        headerBg.setImageResource(DrawableIds.scan_result_safe);
                        // The safe branches hide the subtitle and change the background image, but
                        // they do not set the background's visibility.
                        headerSubtitle.setVisibility(View.GONE);
                        headerTitle.setText(context.getResources().getString(ResString.app_header_title_safe));
                        headerTitle.setTextColor(context.getResources().getColor(ColorRes2.sub_color_safe));
                    } else {
                        headerBg.setImageResource(DrawableIds.app_risk);
                        // This is the only branch that explicitly makes headerBg visible.
                        headerBg.setVisibility(View.VISIBLE);
                        headerSubtitle.setVisibility(View.VISIBLE);
                        // setText with an int resolves a string resource id, not the number
                        // itself.
                        headerSubtitle.setText(ResString.app_header_subtitle_risk);
                        // riskCount is formatted into the title resource, so a count of 3 puts 3
                        // into the format placeholder.
                        headerTitle.setText(String.format(context.getResources().getString(ResString.app_header_title_risk), headerItem.riskCount));
                        headerTitle.setTextColor(context.getResources().getColor(ColorRes2.sub_color_risk));
                    }
                    break;
                case 2:
                    //网络风险
                    if (headerItem.riskCount == 0) {
                        headerBg.setImageResource(DrawableIds.scan_result_safe);
                        headerSubtitle.setVisibility(View.GONE);
                        headerTitle.setText(context.getResources().getString(ResString.net_header_title_safe));
                        headerTitle.setTextColor(context.getResources().getColor(ColorRes2.sub_color_safe));
                    } else {
                        headerBg.setImageResource(DrawableIds.net_risk);
                        headerSubtitle.setVisibility(View.VISIBLE);
                        headerSubtitle.setText(ResString.net_header_subtitle_risk);
                        // The network and system risk titles are fixed resources; unlike types 1
                        // and 4, they show no count.
                        headerTitle.setText(ResString.net_header_title_risk);
                        headerTitle.setTextColor(context.getResources().getColor(ColorRes2.sub_color_risk));
                    }
                    break;
                case 3:
                    //系统风险
                    if (headerItem.riskCount == 0) {
                        headerBg.setImageResource(DrawableIds.scan_result_safe);
                        headerSubtitle.setVisibility(View.GONE);
                        headerTitle.setText(context.getResources().getString(ResString.sys_header_title_safe));
                        headerTitle.setTextColor(context.getResources().getColor(ColorRes2.sub_color_safe));
                    } else {
                        headerBg.setImageResource(DrawableIds.system_risk);
                        headerSubtitle.setVisibility(View.VISIBLE);
                        headerSubtitle.setText(ResString.sys_header_subtitle_risk);
                        headerTitle.setText(ResString.sys_header_title_risk);
                        headerTitle.setTextColor(context.getResources().getColor(ColorRes2.sub_color_risk));
                    }
                    break;
                case 4:
                    //黑产风险
                    if (headerItem.riskCount == 0) {
                        headerBg.setImageResource(DrawableIds.scan_result_safe);
                        headerSubtitle.setVisibility(View.GONE);
                        headerTitle.setText(context.getResources().getString(ResString.black_app_header_title_safe));
                        headerTitle.setTextColor(context.getResources().getColor(ColorRes2.sub_color_safe));
                    } else {
                        headerBg.setImageResource(DrawableIds.app_risk);
                        headerSubtitle.setVisibility(View.VISIBLE);
                        headerSubtitle.setText(ResString.black_app_header_subtitle_risk);
                        // The count is formatted in the same way as the type 1 title.
                        headerTitle.setText(String.format(context.getResources().getString(ResString.black_app_header_title_risk), headerItem.riskCount));
                        headerTitle.setTextColor(context.getResources().getColor(ColorRes2.sub_color_risk));
                    }
                // Case 4 has no break, so it falls through to this default, which only breaks.
                default:
                    break;
            }
        }
    }
}
