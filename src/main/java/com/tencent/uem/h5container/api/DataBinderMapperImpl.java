/*
 * Supplies data binding lookups for this package, which has no binding layouts of its own. The
 * bindingIds and LayoutIds tables are empty, so both getDataBinder overloads return null. Real
 * bindings come from the mappers listed by collectDependencies: the base-adapter mapper and the
 * uem_framework mapper. getLayoutId and convertBrIdToString read the LayoutIds and BrIds tables.
 */
package com.tencent.uem.h5container.api;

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
     * Maps a layout id to a binding type, where a positive value means the layout has a binding;
     * it is empty here, so get gives the default 0 for every id.
     */
    public static final SparseIntArray bindingIds;

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dependencies = new ArrayList<>(2);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        dependencies.add(new com.tencent.uem_framework.DataBinderMapperImpl());
        return dependencies;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // With the empty table this test is false for every layoutId, so the tag check never fires
        // and null is returned.
        if(bindingIds.get(layoutId) > 0) {
            if(view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0, meaning no layout; with the empty map, every
        // tag gives 0.
        if(tag == null) {
            return 0;
        }
        Integer layoutId = LayoutIds.layoutIdMap.get(tag);
        return layoutId != null ? layoutId.intValue() : 0;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The null and length checks come first so that views[0] is only read from a non-empty
        // array.
        if(views != null && views.length != 0 && bindingIds.get(layoutId) > 0) {
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    @Override
    public String convertBrIdToString(int brId) {
        // SparseArray.get returns null for an id outside 0 to 6, for example 7.
        return BrIds.names.get(brId);
    }

    static {
        bindingIds = new SparseIntArray(0);
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<>(0);
    }

    public static class BrIds {
        /**
         * The index is the binding variable id and the value is its property name, covering ids 0
         * to 6.
         */
        public static final SparseArray<String> names = new SparseArray<>(7);

        static {
            names.put(0, "_all");
            names.put(1, "cancelText");
            names.put(2, "confirmText");
            names.put(3, "dialogViewModel");
            names.put(4, "text");
            names.put(5, "title");
            names.put(6, "titleBarViewModel");
        }
    }
}
