/*
 * Data binding mapper for the api module, with the base adapters mapper as its only dependency and
 * only id 0 registered. Its layout and tag tables are empty. As a result, getDataBinder returns
 * null for any layout, getLayoutId returns 0 for any tag, and convertBrIdToString returns null for
 * every id except 0. The defender module's mapper lists this class among its dependencies.
 */
package com.tencent.temm.defender.api;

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

    public static final SparseIntArray tagRequired = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
        int layoutId) {
        // tagRequired is empty, so get returns 0 and this check never throws.
        if(DataBinderMapperImpl.tagRequired.get(layoutId)>0 && view.getTag()==null) throw new RuntimeException("view must have a tag");
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
        int layoutId) {
        // Guards the views[0] read against a null or empty array.
        if (views == null || views.length == 0){
            return null;
        }
        if(DataBinderMapperImpl.tagRequired.get(layoutId)>0 && views[0].getTag()==null) throw new RuntimeException("view must have a tag");
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Null tags and unknown tags both give 0.
        Integer tmpVal = DataBinderMapperImpl.LayoutIds.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns "_all" for 0 and null for any other id.
        String tmpVal = DataBinderMapperImpl.BrIds.brIdNames.get(localId);
        return tmpVal;
    }

    public static class BrIds {
        public static final SparseArray<String> brIdNames = new SparseArray<String>(1);
        static {
            brIdNames.put(0, "_all");
        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
