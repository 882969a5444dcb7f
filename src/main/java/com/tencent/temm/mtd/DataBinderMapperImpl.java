/*
 * Maps data-binding layouts and binding-variable ids for this module, and chains three other
 * mappers through collectDependencies so that lookups this mapper cannot answer can be handled
 * there. Its layout table and dynamicIds are both empty, so it binds no layout itself. BrIdNames
 * keeps the seven binding-variable names under ids 0 to 6 for convertBrIdToString.
 */
package com.tencent.temm.mtd;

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
  public static final SparseIntArray dynamicIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.temm.mtd.api.DataBinderMapperImpl());
    result.add(new com.tencent.uem_framework.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // dynamicIds is empty, so get returns SparseIntArray's default of 0 for any layoutId and this
    // never throws; the null result means this mapper has no binding for the layout.
    if(dynamicIds.get(layoutId) > 0 && view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The array form runs the null and length guards first, so a null or empty array returns null
    // without touching views[0]; only the first view's tag is checked.
    if(views != null && views.length != 0 && dynamicIds.get(layoutId) > 0 && views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in LayoutIds.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so 7 or any negative id yields null,
    // while 4 yields "text".
    String tmpVal = BrIdNames.idNames.get(localId);
    return tmpVal;
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  public static class BrIdNames {
    public static final SparseArray<String> idNames = new SparseArray<String>(7);
    static {
      idNames.put(0, "_all");
      idNames.put(1, "cancelText");
      idNames.put(2, "confirmText");
      idNames.put(3, "dialogViewModel");
      idNames.put(4, "text");
      idNames.put(5, "title");
      idNames.put(6, "titleBarViewModel");
    }
  }
}
