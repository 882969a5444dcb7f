/*
 * Data-binding mapper for a module that has no binding layouts of its own: tagRequiredIds and
 * layoutIds are empty, so both getDataBinder overloads return null and getLayoutId returns 0.
 * Binding-variable ids 0 to 32 map to property names for convertBrIdToString, and
 * collectDependencies returns the mappers of nine other modules so that the data binding framework
 * can look up their layouts.
 */
package com.tencent.ioa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout ids to a required-tag flag; SparseIntArray.get returns 0 for missing keys, so
     * every lookup on this empty array counts as not required.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    public static class BrIdNames {
        /**
         * Capacity 33 matches the ids 0 to 32 filled in below.
         */
        public static final SparseArray<String> idNames = new SparseArray<>(33);

        static {
            // Id 0, "_all", is the id data binding uses for a change to every property.
            idNames.put(0, "_all");
            idNames.put(1, "buttonStatus");
            idNames.put(2, "cancelText");
            idNames.put(3, "centerConfirmText");
            idNames.put(4, "clickhandler");
            idNames.put(5, "configStatus");
            idNames.put(6, "confirmText");
            idNames.put(7, "dLTextViewModel");
            idNames.put(8, "diagViewModel");
            idNames.put(9, "dialogViewModel");
            idNames.put(10, "dlSwitchAndTextViewModel");
            idNames.put(11, "dlSwitchViewModel");
            idNames.put(12, "enterpriseBg");
            idNames.put(13, "enterpriseLogo");
            idNames.put(14, "enterpriseName");
            idNames.put(15, "errorViewModel");
            idNames.put(16, "eventType");
            idNames.put(17, "noDataViewModel");
            idNames.put(18, "riskInfo");
            idNames.put(19, "riskNum");
            idNames.put(20, "sdpCardViewModel");
            idNames.put(21, "slIconViewModel");
            idNames.put(22, "swipeRefreshAndRecyclerViewModel");
            idNames.put(23, "text");
            idNames.put(24, "title");
            idNames.put(25, "titleBarViewModel");
            idNames.put(26, "totpViewModel");
            idNames.put(27, "updateViewModel");
            idNames.put(28, "userName");
            idNames.put(29, "versionUpdate");
            idNames.put(30, "viewModel");
            idNames.put(31, "viewmodel");
            idNames.put(32, "wifiConfigModel");
        }
    }

    public static class LayoutIdMap {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // Returns null for any layout that needs no tag, or whose view has one; it throws only
        // when a tag is required and missing, which the empty array never reports.
        if (tagRequiredIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the nine dependency mappers added below.
        ArrayList arrayList = new ArrayList(9);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.elnerel.wifiaccess.DataBinderMapperImpl());
        arrayList.add(new com.tencent.ioa.impl.DataBinderMapperImpl());
        arrayList.add(new com.tencent.temm.defender.DataBinderMapperImpl());
        arrayList.add(new com.tencent.temm.mtd.DataBinderMapperImpl());
        arrayList.add(new com.tencent.temm.mummodule.DataBinderMapperImpl());
        arrayList.add(new com.tencent.temm.updatemodel.DataBinderMapperImpl());
        arrayList.add(new com.tencent.uem.h5container.impl.DataBinderMapperImpl());
        arrayList.add(new com.tencent.uem_framework.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer layoutId;
        // A null tag or one not in the empty map yields 0, which means no layout.
        if (tag == null || (layoutId = LayoutIdMap.layoutIds.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int brId) {
        // Ids outside 0 to 32 return null from the SparseArray.
        return BrIdNames.idNames.get(brId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // Only the first view's tag is checked when a tag is required; null or empty arrays skip
        // the check.
        if (views != null && views.length != 0 && tagRequiredIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
