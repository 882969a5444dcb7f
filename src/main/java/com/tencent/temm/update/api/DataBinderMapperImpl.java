/*
 * Data-binding mapper for a module that has no binding layouts of its own. Its view-type table and
 * layout-tag table are empty, so lookups return null or 0 after the tag checks. Layout binding is
 * left to the base-adapters mapper listed as its dependency.
 */
package com.tencent.temm.update.api;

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
     * Empty, so viewTypes.get returns 0 for every layout id and both getDataBinder overloads reach
     * a null result.
     */
    public static final SparseIntArray viewTypes = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dataBinderMapperList = new ArrayList<>(1);
        // Only the library's base-adapters mapper is listed, so layouts this module cannot bind
        // are looked up there.
        dataBinderMapperList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dataBinderMapperList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = viewTypes.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch(localizedLayoutId) {

                    default:
                        return null;
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views != null && views.length != 0 && viewTypes.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        // LayoutIds is empty, so a non-null tag also yields 0.
        if (tag == null) {
            return 0;
        } else {
            Integer tmpVal = (Integer)LayoutIds.layoutIds.get(tag);
            return tmpVal == null ? 0 : tmpVal;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0, "_all", is registered; any other id yields null.
        String localizedId = (String)BrIds.brIds.get(localId);
        return localizedId;
    }

    public static class BrIds {
        public static final SparseArray<String> brIds = new SparseArray<>(1);

        static {
            brIds.put(0, "_all");

        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }
}
