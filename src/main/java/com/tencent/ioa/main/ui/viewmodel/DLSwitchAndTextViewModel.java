/*
 * Combines a switch row model and a text row model under one id as a single row. The constructor
 * sets the switch model's showBottomLine to a false observable, so that model's separator line is
 * off while it is part of this pair.
 */
package com.tencent.ioa.main.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import app.log3.TextBuilders;

public class DLSwitchAndTextViewModel extends BaseModel {
    public long id;
    public DLSwitchViewModel switchViewModel;
    public DLTextViewModel textViewModel;

    public DLSwitchAndTextViewModel(long id,
                                    DLSwitchViewModel switchViewModel,
                                    DLTextViewModel textViewModel) {
        this.id = id;
        this.switchViewModel = switchViewModel;
        this.textViewModel = textViewModel;

        // The passed-in switch model itself is modified, not a copy, and it must be non-null at
        // this point.
        switchViewModel.showBottomLine = new ObservableBoolean(false);
    }

    @NonNull
    @Override
    public String toString() {
        // A null sub-model prints as empty text instead of failing.
        return TextBuilders.newBuilder("mId: ").append(id)
                .append(" mSwitchViewModel: ").append(switchViewModel == null ? "" : switchViewModel.toString())
                .append(" mTextViewModel: ").append(textViewModel == null ? "" : textViewModel.toString())
                .toString();
    }

    @Override
    public int getModelType() {
        return NORMAL_MODEL_TYPE_DOUBLE_LINE_SWITCH_AND_SINGLE_LINE;
    }
}
