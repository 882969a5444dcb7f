/*
 * Model of a single-line row showing a name and an image given by URL. Id, name and URL are set
 * once in the constructor, toString prints all three, and the row reports
 * NORMAL_MODEL_TYPE_SINGLE_LINE_ICON.
 */
package com.tencent.ioa.main.ui.viewmodel;

import androidx.annotation.NonNull;

import app.log3.TextBuilders;

public class SLIconViewModel extends BaseModel {
    public long id;
    public String name;
    public String imageUrl;

    public SLIconViewModel(long id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    @NonNull
    @Override
    public String toString() {
        return TextBuilders.newBuilder("mId: ").append(id)
                .append(" mName: ").append(name)
                .append(" mImageUrl: ").append(imageUrl)
                .toString();
    }

    @Override
    public int getModelType() {
        return NORMAL_MODEL_TYPE_SINGLE_LINE_ICON;
    }
}
