/*
 * Fills a risk list item that has a button from one ScanInfo. setItem stores the item, sets dirty
 * bit 0x1 and schedules a rebind. executeBindings copies signature, path and virusName into three
 * texts, description into the button label and a drawable from CommonUtils.getRiskDrawable into
 * the icon. The binding observes nothing, so edits to the item's fields show only after setItem or
 * invalidateAll is called again.
 */
package com.tencent.ioa.impl.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.auth2.CommonUtils;
import antivirus.config.ScanInfo;

public class LayoutMainCardRiskItemWithButtonBindingImpl extends LayoutMainCardRiskItemWithButtonBinding  {

    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * All six views are found through binding tags, so no id map is passed.
     */
    public LayoutMainCardRiskItemWithButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    /**
     * Slot layout: 0 root, 1 icon, 2 thirdText, 3 actionButton, 4 secondText, 5 firstText; each
     * cast relies on that order.
     */
    private LayoutMainCardRiskItemWithButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (Button) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.firstText.setTag(null);
        this.actionButton.setTag(null);
        this.secondText.setTag(null);
        this.icon.setTag(null);
        this.thirdText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 means a full refresh; together with 0x1 from setItem it forms the 0x3 mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 18 is accepted; other ids return false.
        if (18 == variableId) {
            setItem((ScanInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ScanInfo Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    /**
     * Always false, since no observable field is registered.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemVirusName = null;
        String itemPath = null;
        String itemSignature = null;
        Drawable getDrawable = null;
        String itemDescription = null;
        ScanInfo item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves every text, including the button label, null, while
                // getRiskDrawable still receives the null item.
                if (item != null) {
                    // read item.virusName
                    itemVirusName = item.virusName;
                    // read item.path
                    itemPath = item.path;
                    // read item.signature
                    itemSignature = item.signature;
                    // read item.description
                    itemDescription = item.description;
                }

                // read CommonUtils.getRiskDrawable(item)
                getDrawable = CommonUtils.getRiskDrawable(item);
        }
        // The button label and all other views are written together whenever bit 0x1 or 0x2 is
        // set.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.firstText, itemSignature);
            TextViewBindingAdapter.setText(this.actionButton, itemDescription);
            TextViewBindingAdapter.setText(this.secondText, itemPath);
            ImageViewBindingAdapter.setImageDrawable(this.icon, getDrawable);
            TextViewBindingAdapter.setText(this.thirdText, itemVirusName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
