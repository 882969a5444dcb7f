/*
 * Fills a risk list item from one ScanInfo. setItem stores it, sets dirty bit 0x1 and schedules a
 * rebind. executeBindings then copies signature, path and virusName into three text views and puts
 * a drawable from CommonUtils.getRiskDrawable into the icon. Nothing is observed, so later edits
 * to the item's fields appear only after setItem or invalidateAll is called again.
 */
package com.tencent.ioa.impl.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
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

public class LayoutMainCardRiskItemBindingImpl extends LayoutMainCardRiskItemBinding  {

    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * All five views are found through binding tags, so no id map is passed.
     */
    public LayoutMainCardRiskItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    /**
     * Slot layout: 0 root, 1 icon, 2 thirdText, 3 secondText, 4 firstText; each cast relies on
     * that order.
     */
    private LayoutMainCardRiskItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.icon.setTag(null);
        this.thirdText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 means a full refresh; together with 0x1 from setItem it makes up the 0x3 mask that
     * executeBindings tests.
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
        // Only variable id 18, the item, is accepted; any other id returns false.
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
     * Always false, since no observable is registered and no field change can request a rebind.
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
        String itemSignature = null;
        String itemVirusName = null;
        String itemPath = null;
        Drawable getDrawable = null;
        ScanInfo item = mItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves all three texts null, while getRiskDrawable is still called
                // and receives that null.
                if (item != null) {
                    // read item.signature
                    itemSignature = item.signature;
                    // read item.virusName
                    itemVirusName = item.virusName;
                    // read item.path
                    itemPath = item.path;
                }

                // read CommonUtils.getRiskDrawable(item)
                getDrawable = CommonUtils.getRiskDrawable(item);
        }
        // All four views are written together whenever either bit is set.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.firstText, itemSignature);
            TextViewBindingAdapter.setText(this.secondText, itemPath);
            ImageViewBindingAdapter.setImageDrawable(this.icon, getDrawable);
            TextViewBindingAdapter.setText(this.thirdText, itemVirusName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
