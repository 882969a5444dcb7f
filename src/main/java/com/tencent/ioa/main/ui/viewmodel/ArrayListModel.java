/*
 * A ListModel over a plain List, tagged LIST_MODEL_TYPE_ARRAY so it can be told apart from the
 * paged variant.
 */
package com.tencent.ioa.main.ui.viewmodel;

import java.util.ArrayList;
import java.util.List;

public class ArrayListModel extends ListModel {
    public ArrayListModel(List list) {
        super(list);
    }

    @Override
    public int getModelType() {
        return LIST_MODEL_TYPE_ARRAY;
    }
}
