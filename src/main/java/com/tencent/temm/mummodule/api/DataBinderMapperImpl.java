/*
 * Resolves layout tags and bindable ids for this module's data binding lookups, and hands other
 * lookups to the base adapters mapper returned by collectDependencies. Both lookup tables are
 * static: layoutIdMap starts empty, so getLayoutId gives 0 for any tag, and brIdNames holds only
 * id 0. Each getDataBinder overload returns null for every layout id, so this mapper builds no
 * binding itself.
 */
package com.tencent.temm.mummodule.api;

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
   * SparseIntArray.get returns 0 for a missing id, so only ids stored with a positive value get
   * the tag check in getDataBinder.
   */
  public static final SparseIntArray emptyViewIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list has one element, so the library's base adapters mapper is consulted alongside this
    // one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int id) {
    if(emptyViewIds.get(id) > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
   
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int id) {
    // An empty or null array returns before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    if(emptyViewIds.get(id) > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
   
  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 before the HashMap lookup; an unknown tag also gives 0 because get
    // returns null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public String convertBrIdToString(int id) {
    // Any id other than 0 returns null, since SparseArray.get returns null for a missing key.
    return BrIds.brIdNames.get(id);
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }

  public static class BrIds {
    public static final SparseArray<String> brIdNames = new SparseArray<String>(1);
    static {
      brIdNames.put(0, "_all");
    }
  }
}
