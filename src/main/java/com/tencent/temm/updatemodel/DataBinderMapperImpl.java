/*
 * Data-binding mapper for the version update screen. It maps the fragment_version_update layout
 * resource to local type 1, checks that a view's tag names that layout, and builds
 * FragmentVersionUpdateBindingImpl for it. It also lists three dependency mappers for layouts it
 * does not own. It keeps two name tables: binding-variable ids to names, and layout tags back to
 * layout resources.
 */
package com.tencent.temm.updatemodel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.temm.updatemodel.databinding.FragmentVersionUpdateBindingImpl;

import app.res.LayoutRes2;

import app.log3.TextBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_FRAGMENTVERSIONUPDATE = 1;
    public static final SparseIntArray viewTypes = new SparseIntArray(1);

    static {
        // Local type 1 is the only entry, so any other layout id reads 0 and getDataBinder returns
        // null for it.
        viewTypes.put(LayoutRes2.fragment_version_update, LAYOUT_FRAGMENTVERSIONUPDATE);
    }

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 3 matches the three mappers added: base adapters, the update api module and the
        // framework module.
        ArrayList<DataBinderMapper> dataBinderMapperList = new ArrayList<>(3);
        dataBinderMapperList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        dataBinderMapperList.add(new com.tencent.temm.update.api.DataBinderMapperImpl());
        dataBinderMapperList.add(new com.tencent.uem_framework.DataBinderMapperImpl());
        return dataBinderMapperList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = viewTypes.get(layoutId);
        // A value above 0 means this mapper owns the layout; only then is a missing tag an error
        // rather than a plain null result.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch(localizedLayoutId) {
                    case 1:
                        // The root of an inflated fragment_version_update is tagged exactly
                        // "layout/fragment_version_update_0"; any other non-null tag means the
                        // view came from a different layout and is rejected.
                        if (!"layout/fragment_version_update_0".equals(tag)) {
                            throw new IllegalArgumentException(TextBuilders.concatObject("The tag for fragment_version_update is invalid. Received: ", tag));
                        }

                        return new FragmentVersionUpdateBindingImpl(component, view);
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
        // The multi-view form binds nothing here; it only throws when an owned layout's first view
        // lacks a tag, and otherwise returns null.
        if (views != null && views.length != 0 && viewTypes.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        } else {
            Integer tmpVal = (Integer)LayoutIds.layoutIds.get(tag);
            return tmpVal == null ? 0 : tmpVal;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        String localizedId = (String)BrIds.brIds.get(localId);
        return localizedId;
    }

    public static class BrIds {
        public static final SparseArray<String> brIds = new SparseArray<>(8);

        static {
            // Id 0, "_all", stands for a change to every property of an observable.
            brIds.put(0, "_all");
            brIds.put(1, "cancelText");
            brIds.put(2, "confirmText");
            brIds.put(3, "dialogViewModel");
            brIds.put(4, "text");
            brIds.put(5, "title");
            brIds.put(6, "titleBarViewModel");
            brIds.put(7, "updateViewModel");

        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(1);

        static {
            // The inverse of the tag check: the tag string that getDataBinder expects maps back to
            // the layout resource, so getLayoutId returns it and 0 for any other tag.
            layoutIds.put("layout/fragment_version_update_0", LayoutRes2.fragment_version_update);

        }
    }
}
