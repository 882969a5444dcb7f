/*
 * Data binding mapper for this module that maps no layouts of its own. Both getDataBinder
 * overloads return null, and getLayoutId returns 0 for every tag. collectDependencies lists the
 * mappers of the base adapters, the defender api module and the uem_framework module, so the
 * framework can consult them as well. convertBrIdToString turns binding variable ids 0 to 6 into
 * their names.
 */
package com.tencent.temm.defender;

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
     * This array is empty, so get returns 0 for every layoutId and the tag checks below never
     * throw.
     */
    public static final SparseIntArray tagRequired = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.tencent.temm.defender.api.DataBinderMapperImpl());
        result.add(new com.tencent.uem_framework.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
        int layoutId) {
        if(DataBinderMapperImpl.tagRequired.get(layoutId)>0 && view.getTag()==null) throw new RuntimeException("view must have a tag");
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
        int layoutId) {
        // A null or empty array returns null before views[0] is read.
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
        // layoutIds is empty, so any non-null tag also ends at 0.
        Integer tmpVal = DataBinderMapperImpl.LayoutIds.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 6 return null.
        String tmpVal = DataBinderMapperImpl.BrIds.brIdNames.get(localId);
        return tmpVal;
    }

    public static class BrIds {
        /**
         * The capacity of 7 matches the seven names put below. Id 0 is the "_all" entry.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<String>(7);
        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "cancelText");
            brIdNames.put(2, "confirmText");
            brIdNames.put(3, "dialogViewModel");
            brIdNames.put(4, "text");
            brIdNames.put(5, "title");
            brIdNames.put(6, "titleBarViewModel");
        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
