/*
 * Builds data binding objects for three layouts: dialog_simple, layout_common_dialog and
 * view_title_bar. The static bindingIds table gives each layout resource id a type from 1 to 3.
 * getDataBinder uses that type to choose a binding class, after checking that the root view's tag
 * names the expected layout. LayoutIds maps those tag strings back to layout ids, and BrIds names
 * the binding variables. collectDependencies lists only the base-adapter mapper.
 */
package com.tencent.uem_framework;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.uem_framework.databinding.DialogSimpleBindingImpl;
import com.tencent.uem_framework.databinding.LayoutCommonDialogBindingImpl;
import com.tencent.uem_framework.databinding.ViewTitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.resources4.LayoutRes2;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to binding type 1, 2 or 3; an unregistered id gives the default 0.
     */
    public static final SparseIntArray bindingIds;

    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> dependencies = new ArrayList<>(1);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int bindingType;
        // For example, LayoutRes2.view_title_bar gives type 3, and a root view tagged
        // layout/view_title_bar_0 then yields a ViewTitleBarBindingImpl.
        if((bindingType = bindingIds.get(layoutId)) > 0) {
            Object tag;
            // A registered layout whose root view has no tag is rejected before any type is tried.
            if((tag = view.getTag()) == null) {
                throw new RuntimeException("view must have a tag");
            }

            switch(bindingType) {
                case 1:
                    // The tag must equal this exact string; any other tag falls through to the
                    // IllegalArgumentException below, which reports the tag it received.
                    if("layout/dialog_simple_0".equals(tag)) {
                        return new DialogSimpleBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
                case 2:
                    if("layout/layout_common_dialog_0".equals(tag)) {
                        return new LayoutCommonDialogBindingImpl(component, view);
                    }

                    throw new IllegalArgumentException("The tag for layout_common_dialog is invalid. Received: " + tag);
                case 3:
                    if("layout/view_title_bar_0".equals(tag)) {
                        // The title bar binding takes an array of views, so the single root is
                        // wrapped in a one-element array.
                        return new ViewTitleBarBindingImpl(component, new View[]{view});
                    }

                    throw new IllegalArgumentException("The tag for view_title_bar is invalid. Received: " + tag);
            }
        }

        // Reached for any layout id not in bindingIds, which leaves it to other mappers.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        }
        Integer layoutId = LayoutIds.layoutIdMap.get(tag);
        return layoutId != null ? layoutId.intValue() : 0;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        int bindingType;
        // In the multi-root form only views[0] carries the tag, and the length check keeps that
        // read within bounds.
        if(views != null && views.length != 0 && (bindingType = bindingIds.get(layoutId)) > 0) {
            Object tag;
            if((tag = views[0].getTag()) == null) {
                throw new RuntimeException("view must have a tag");
            }

            // Only type 3 has a multi-root binding; types 1 and 2, the two dialog layouts, fall
            // through and return null.
            switch(bindingType) {
                case 3:
                    if("layout/view_title_bar_0".equals(tag)) {
                        return new ViewTitleBarBindingImpl(component, views);
                    }

                    throw new IllegalArgumentException("The tag for view_title_bar is invalid. Received: " + tag);
            }
        }

        return null;
    }

    @Override
    public String convertBrIdToString(int brId) {
        return BrIds.names.get(brId);
    }

    static {
        // The sizes and types here must agree with the switch cases in both getDataBinder
        // overloads.
        bindingIds = new SparseIntArray(3);
        bindingIds.put(LayoutRes2.dialog_simple, 1);
        bindingIds.put(LayoutRes2.layout_common_dialog, 2);
        bindingIds.put(LayoutRes2.view_title_bar, 3);
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<>(3);

        static {
            // Each key must match the tag string compared in getDataBinder for the same layout, so
            // that getLayoutId and getDataBinder agree.
            layoutIdMap.put("layout/dialog_simple_0", LayoutRes2.dialog_simple);
            layoutIdMap.put("layout/layout_common_dialog_0", LayoutRes2.layout_common_dialog);
            layoutIdMap.put("layout/view_title_bar_0", LayoutRes2.view_title_bar);
        }
    }

    public static class BrIds {
        /**
         * The array is sized for the seven ids 0 to 6 put below; convertBrIdToString returns null
         * for any other id.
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
