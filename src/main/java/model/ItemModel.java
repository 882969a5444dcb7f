package model;

import com.tencent.temm.basemodule.ui.recyclerview.BaseViewHolder;

/**
 * One row of a CommonAdapter list: its view type and the holder class that shows it.
 */
public interface ItemModel {
    int getViewType();

    Class<? extends BaseViewHolder> getViewHolderClass();
}
