/*
 * Model of a double-line text row. Only id, name, remark, icon and textColor come from the
 * constructor. The remaining public fields are assigned afterward and start at Java defaults
 * (null, 0, false). name is observable so its view updates when it is set.
 */
package com.tencent.ioa.main.ui.viewmodel;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import app.log3.TextBuilders;

public class DLTextViewModel extends BaseModel {
    public String id;
    public ObservableField<String> name;
    public String remark;

    public Drawable icon;
    public int textColor;

    public String annotationText;
    public int subTextColor;
    /**
     * Defaults to false unless a caller assigns it.
     */
    public boolean enabled;
    public Object tag;
    public String subText;
    public View.OnClickListener clickListener;

    public DLTextViewModel(String id, String name, String remark, Drawable icon, int textColor) {
        this.id = id;
        this.name = new ObservableField<>(name);
        this.remark = remark;

        this.icon = icon;
        this.textColor = textColor;
    }

    @NonNull
    @Override
    public String toString() {
        // Only id, name and remark are printed, not the other fields.
        return TextBuilders.newBuilder("mId: ").append(id).append(" mName: ").append(name)
                .append(" mRemark: ").append(remark)
                .toString();
    }

    @Override
    public int getModelType() {
        return NORMAL_MODEL_TYPE_DOUBLE_LINE_TEXT;
    }
}
