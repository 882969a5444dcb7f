/*
 * The base for models that wrap a list of BaseModel items. It keeps the list as given and decides
 * content equality element by element.
 */
package com.tencent.ioa.main.ui.viewmodel;

import app.util2.AppUtils;

import java.util.List;

public abstract class ListModel<T extends BaseModel> extends BaseModel {
    public final List<T> items;

    public ListModel(List<T> items) {
        super();
        this.items = items;
    }

    @Override
    public boolean areContentsTheSame(BaseModel other) {
        // other must be a ListModel, or this cast throws ClassCastException.
        ListModel model = other.getModel();
        List<BaseModel> otherItems = model.items;
        // Two null or empty lists are equal; one empty list or a size mismatch is unequal.
        // Otherwise every pair at the same index must pass both checks, so [a,b] against [a,c]
        // with a distinct c fails at index 1.
        if (!AppUtils.isNullOrEmptyCollection(otherItems) || !AppUtils.isNullOrEmptyCollection(items)) {
            if (AppUtils.isNullOrEmptyCollection(otherItems) || AppUtils.isNullOrEmptyCollection(items) ||
                    (otherItems.size() != items.size())) {
                return false;
            }
            for (int i = 0; i < otherItems.size(); i++) {
                BaseModel otherItem = otherItems.get(i);
                BaseModel item = items.get(i);

                if (!item.areItemsTheSame(otherItem) || !item.areContentsTheSame(otherItem)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public int getModelType() {
        return LIST_MODEL_TYPE_BASE;
    }
}
