/*
 * A ListModel over a PagedList, tagged LIST_MODEL_TYPE_PAGED to separate it from the array
 * variant.
 */
package com.tencent.ioa.main.ui.viewmodel;

import androidx.paging.PagedList;

public class PagedListModel extends ListModel {
    public PagedListModel(PagedList list) {
        super(list);
    }

    @Override
    public int getModelType() {
        return LIST_MODEL_TYPE_PAGED;
    }
}
