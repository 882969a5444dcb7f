/*
 * Model of a double-line row with a switch. Id and name are fixed, while remark, checked state and
 * the bottom-line flag are observable, so bound views refresh when they change. checkedListener
 * stores the switch callback for the bound view.
 */
package com.tencent.ioa.main.ui.viewmodel;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.log3.TextBuilders;

public class DLSwitchViewModel extends BaseModel {
    public long id;
    public String name;
    public ObservableField<String> remark;

    /**
     * This holds the observable switch state, seeded from the constructor; this class never
     * invokes checkedListener itself.
     */
    public ObservableBoolean checked;
    public CompoundButton.OnCheckedChangeListener checkedListener;

    public ObservableBoolean showBottomLine;

    public DLSwitchViewModel(long id, String name, String remark, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        this.id = id;
        this.name = name;
        this.remark = new ObservableField<>(remark);

        this.checked = new ObservableBoolean(checked);

        this.checkedListener = listener;

        // Starts true; DLSwitchAndTextViewModel sets it to false when pairing.
        showBottomLine = new ObservableBoolean(true);
    }

    @NonNull
    @Override
    public String toString() {
        return TextBuilders.newBuilder("mId: ").append(id)
                .append(" mName: ").append(name)
                .append(" mChecked: ").append(checked)
                .append(" mShowBottomLine: ").append(showBottomLine)
                .append(" mRemark: ").append(remark)
                .toString();
    }

    @Override
    public int getModelType() {
        return NORMAL_MODEL_TYPE_DOUBLE_LINE_SWITCH;
    }
}
