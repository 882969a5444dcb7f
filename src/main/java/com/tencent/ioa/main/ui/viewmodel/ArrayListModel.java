package com.tencent.ioa.main.ui.viewmodel;

import java.util.ArrayList;

public class ArrayListModel extends ListModel {
    public ArrayListModel(ArrayList list) {
        super(list);
    }

    @Override
    public int getModelType() {
        return LIST_MODEL_TYPE_ARRAY;
    }
}
