/*
 * The common base of row and list models. Each subclass reports a type code, and diffing compares
 * models through areItemsTheSame and areContentsTheSame, which default to object identity. An
 * optional IndexedCallback listener can be attached to any model.
 */
package com.tencent.ioa.main.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import app.binding.IndexedCallback;

public abstract class BaseModel extends ViewModel {
    /**
     * Type codes fall in bands: normal rows 2 to 6, lists 300 to 302, cards 401. Keeping new codes
     * inside their band keeps them distinct.
     */
    private static final int MODEL_TYPE_BASE = 0;

    private static final int NORMAL_MODEL_TYPE_BASE = 1;
    public static final int NORMAL_MODEL_TYPE_SINGLE_LINE_ICON = NORMAL_MODEL_TYPE_BASE + 1;
    public static final int NORMAL_MODEL_TYPE_DOUBLE_LINE_TEXT = NORMAL_MODEL_TYPE_BASE + 2;
    public static final int NORMAL_MODEL_TYPE_DOUBLE_LINE_SWITCH = NORMAL_MODEL_TYPE_BASE + 3;
    public static final int NORMAL_MODEL_TYPE_DOUBLE_LINE_SWITCH_AND_SINGLE_LINE = NORMAL_MODEL_TYPE_BASE + 4;

    public static final int DIAGNOSIS_MODEL_TYPE = NORMAL_MODEL_TYPE_BASE + 5;

    public static final int LIST_MODEL_TYPE_BASE = 300;
    public static final int LIST_MODEL_TYPE_PAGED = LIST_MODEL_TYPE_BASE + 1;
    public static final int LIST_MODEL_TYPE_ARRAY = LIST_MODEL_TYPE_BASE + 2;

    private static final int CARD_MODEL_TYPE_BASE = 400;
    public static final int CARD_MODEL_TYPE_SDP = CARD_MODEL_TYPE_BASE + 1;

    public abstract int getModelType();

    public boolean isValid() {
        return true;
    }

    public IndexedCallback mModelOperatorListener;

    public void setModelOperatorListener(IndexedCallback mModelOperatorListener) {
        this.mModelOperatorListener = mModelOperatorListener;
    }

    /**
     * Identity comparison means two distinct instances with equal fields count as different items
     * unless a subclass overrides this.
     */
    public boolean areItemsTheSame(BaseModel other) {
        return this == other;
    }

    public boolean areContentsTheSame(BaseModel other) {
        return this == other;
    }

    /**
     * The cast to the caller's expected type is unchecked, so a wrong type throws
     * ClassCastException where the result is assigned, not here.
     */
    public <T extends BaseModel> T getModel() {
        return (T) this;
    }
}
