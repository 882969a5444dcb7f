/*
 * Resolves views of nine layouts to their generated ViewDataBinding classes for androidx data
 * binding. BR_ID_LAYOUT_MAP turns a layout resource id into a local index from 1 to 9.
 * getDataBinder switches on that index and builds the binding only when the root view's tag equals
 * the expected "layout/<name>_0" string, throwing otherwise. getLayoutId maps such a tag string
 * back to its layout id through LayoutIdHolder, and convertBrIdToString names binding variable ids
 * through BrIdHolder. collectDependencies returns the five other mappers this one depends on.
 */
package com.tencent.temm.mummodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.temm.mummodule.databinding.FragmentCheckFingerBindingImpl;
import com.tencent.temm.mummodule.databinding.FragmentGraphicLockBindingImpl;
import com.tencent.temm.mummodule.databinding.FragmentLoginAccountBindingImpl;
import com.tencent.temm.mummodule.databinding.FragmentModifyPasswordBindingImpl;
import com.tencent.temm.mummodule.databinding.FragmentSetFingerBindingImpl;
import com.tencent.temm.mummodule.databinding.FragmentSetGraphicLockBindingImpl;
import com.tencent.temm.mummodule.databinding.LayoutCustomDialogBindingImpl;
import com.tencent.temm.mummodule.databinding.LayoutLoginDialogBindingImpl;
import com.tencent.temm.mummodule.databinding.LayoutMoreMenuDialogBindingImpl;

import app.resid.LayoutIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key, so the local indices start at 1 and 0 means
   * the layout id is not one of the nine handled here.
   */
  public static final SparseIntArray BR_ID_LAYOUT_MAP = new SparseIntArray(9);

  static {
    BR_ID_LAYOUT_MAP.put(LayoutIds.fragment_check_finger, 1);
        BR_ID_LAYOUT_MAP.put(LayoutIds.fragment_graphic_lock, 2);
        BR_ID_LAYOUT_MAP.put(LayoutIds.fragment_login_account, 3);
        BR_ID_LAYOUT_MAP.put(LayoutIds.fragment_modify_password, 4);
        BR_ID_LAYOUT_MAP.put(LayoutIds.fragment_set_finger, 5);
        BR_ID_LAYOUT_MAP.put(LayoutIds.fragment_set_graphic_lock, 6);
        BR_ID_LAYOUT_MAP.put(LayoutIds.layout_custom_dialog, 7);
        BR_ID_LAYOUT_MAP.put(LayoutIds.layout_login_dialog, 8);
        BR_ID_LAYOUT_MAP.put(LayoutIds.layout_more_menu_dialog, 9);
      }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.temm.mummodule.api.DataBinderMapperImpl());
    result.add(new com.tencent.temm.update.api.DataBinderMapperImpl());
    result.add(new com.tencent.uem.h5container.api.DataBinderMapperImpl());
    result.add(new com.tencent.uem_framework.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: fragment_graphic_lock maps to 2, so case 2 runs; an id not in the map gives 0,
    // skips the switch and returns null.
    int localizedLayoutId = BR_ID_LAYOUT_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout whose root has no tag throws here instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Any tag that is not exactly this string, including a non-String object, falls through
          // to the IllegalArgumentException below, which reports the received tag.
          if ("layout/fragment_check_finger_0".equals(tag)) {
            return new FragmentCheckFingerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_finger is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/fragment_graphic_lock_0".equals(tag)) {
            return new FragmentGraphicLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_graphic_lock is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_login_account_0".equals(tag)) {
            return new FragmentLoginAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_account is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_modify_password_0".equals(tag)) {
            return new FragmentModifyPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_modify_password is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_set_finger_0".equals(tag)) {
            return new FragmentSetFingerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_finger is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_set_graphic_lock_0".equals(tag)) {
            return new FragmentSetGraphicLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_graphic_lock is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/layout_custom_dialog_0".equals(tag)) {
            return new LayoutCustomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_custom_dialog is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/layout_login_dialog_0".equals(tag)) {
            return new LayoutLoginDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_login_dialog is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/layout_more_menu_dialog_0".equals(tag)) {
            return new LayoutMoreMenuDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_menu_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from BR_ID_LAYOUT_MAP, since every index 1 to 9 either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = BR_ID_LAYOUT_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdHolder.LAYOUT_IDS.get(tag);
    // Testing for null first avoids unboxing a missing entry; unknown tags give 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no name, and that null is returned as is.
    String tmpVal = BrIdHolder.BR_NAMES.get(localId);
    return tmpVal;
  }

  public static class LayoutIdHolder {
    /**
     * Keys are the same tag strings getDataBinder checks, so a tag resolved here to a layout id
     * leads back to the matching case there.
     */
    public static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<String, Integer>(9);
    static {
      LAYOUT_IDS.put("layout/fragment_check_finger_0", LayoutIds.fragment_check_finger);
      LAYOUT_IDS.put("layout/fragment_graphic_lock_0", LayoutIds.fragment_graphic_lock);
      LAYOUT_IDS.put("layout/fragment_login_account_0", LayoutIds.fragment_login_account);
      LAYOUT_IDS.put("layout/fragment_modify_password_0", LayoutIds.fragment_modify_password);
      LAYOUT_IDS.put("layout/fragment_set_finger_0", LayoutIds.fragment_set_finger);
      LAYOUT_IDS.put("layout/fragment_set_graphic_lock_0", LayoutIds.fragment_set_graphic_lock);
      LAYOUT_IDS.put("layout/layout_custom_dialog_0", LayoutIds.layout_custom_dialog);
      LAYOUT_IDS.put("layout/layout_login_dialog_0", LayoutIds.layout_login_dialog);
      LAYOUT_IDS.put("layout/layout_more_menu_dialog_0", LayoutIds.layout_more_menu_dialog);
    }
  }
  public static class BrIdHolder {
    public static final SparseArray<String> BR_NAMES = new SparseArray<String>(9);
    static {
          // Index 0 is named "_all"; the other eight names are binding variables, indexed 1 to 8.
          BR_NAMES.put(0, "_all");
          BR_NAMES.put(1, "cancelText");
          BR_NAMES.put(2, "centerConfirmText");
          BR_NAMES.put(3, "confirmText");
          BR_NAMES.put(4, "dialogViewModel");
          BR_NAMES.put(5, "text");
          BR_NAMES.put(6, "title");
          BR_NAMES.put(7, "titleBarViewModel");
          BR_NAMES.put(8, "viewmodel");
        }
  }
}
