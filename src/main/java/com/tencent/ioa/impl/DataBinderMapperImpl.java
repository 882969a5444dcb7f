/*
 * Maps layout resource ids to their binding classes for the data binding framework, covering 24
 * layouts. INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a local index from 1 to 24, and the
 * switch in getDataBinder uses that index plus the root view's tag to build the matching binding.
 * getLayoutId goes the other way, from tag to resource id through InnerLayoutIdLookup, and
 * convertBrIdToString turns binding variable ids into names through InnerBrLookup. The constants,
 * both tables and the switch cases must be kept in step when a layout is added or removed.
 */
package com.tencent.ioa.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.ioa.impl.databinding.FragmentCompanyBindingImpl;
import com.tencent.ioa.impl.databinding.FragmentDiagnosisBindingImpl;
import com.tencent.ioa.impl.databinding.FragmentMainBindingImpl;
import com.tencent.ioa.impl.databinding.FragmentSmscheckBindingImpl;
import com.tencent.ioa.impl.databinding.FragmentTitlebarAndRefreshBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutMainCardFailBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutMainCardModeRiskBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutMainCardModeSafeBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutMainCardRiskItemBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutMainCardRiskItemWithButtonBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutMainDialogBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutMainHeaderBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutPrivacyProtectionDialogBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutTotpCardBindingImpl;
import com.tencent.ioa.impl.databinding.LayoutWifiConfigCardBindingImpl;
import com.tencent.ioa.impl.databinding.ViewCardSdpBindingImpl;
import com.tencent.ioa.impl.databinding.ViewDiagnosisCellBindingImpl;
import com.tencent.ioa.impl.databinding.ViewDoubleLineSwitchAndSingleLineTextBindingImpl;
import com.tencent.ioa.impl.databinding.ViewDoubleLineSwitchBindingImpl;
import com.tencent.ioa.impl.databinding.ViewDoubleLineTextBindingImpl;
import com.tencent.ioa.impl.databinding.ViewErrorBindingImpl;
import com.tencent.ioa.impl.databinding.ViewNoDataBindingImpl;
import com.tencent.ioa.impl.databinding.ViewSingleLineIconBindingImpl;
import com.tencent.ioa.impl.databinding.ViewSwipeRefreshAndRecyclerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.colors.LayoutRes2;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not handled here.
   */
  private static final int LAYOUT_FRAGMENTCOMPANY = 1;

  private static final int LAYOUT_FRAGMENTDIAGNOSIS = 2;

  private static final int LAYOUT_FRAGMENTMAIN = 3;

  private static final int LAYOUT_FRAGMENTSMSCHECK = 4;

  private static final int LAYOUT_FRAGMENTTITLEBARANDREFRESH = 5;

  private static final int LAYOUT_LAYOUTMAINCARDFAIL = 6;

  private static final int LAYOUT_LAYOUTMAINCARDMODERISK = 7;

  private static final int LAYOUT_LAYOUTMAINCARDMODESAFE = 8;

  private static final int LAYOUT_LAYOUTMAINCARDRISKITEM = 9;

  private static final int LAYOUT_LAYOUTMAINCARDRISKITEMWITHBUTTON = 10;

  private static final int LAYOUT_LAYOUTMAINDIALOG = 11;

  private static final int LAYOUT_LAYOUTMAINHEADER = 12;

  private static final int LAYOUT_LAYOUTPRIVACYPROTECTIONDIALOG = 13;

  private static final int LAYOUT_LAYOUTTOTPCARD = 14;

  private static final int LAYOUT_LAYOUTWIFICONFIGCARD = 15;

  private static final int LAYOUT_VIEWCARDSDP = 16;

  private static final int LAYOUT_VIEWDIAGNOSISCELL = 17;

  private static final int LAYOUT_VIEWDOUBLELINESWITCH = 18;

  private static final int LAYOUT_VIEWDOUBLELINESWITCHANDSINGLELINETEXT = 19;

  private static final int LAYOUT_VIEWDOUBLELINETEXT = 20;

  private static final int LAYOUT_VIEWERROR = 21;

  private static final int LAYOUT_VIEWNODATA = 22;

  private static final int LAYOUT_VIEWSINGLELINEICON = 23;

  private static final int LAYOUT_VIEWSWIPEREFRESHANDRECYCLER = 24;

  /**
   * Keyed by layout resource id with the local index as the value; sized for the 24 layouts put in
   * the static block below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Each resource id needs one entry here and a matching case in the switches; a layout left out
    // of this block is never bound by this mapper even if it has a case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_company, LAYOUT_FRAGMENTCOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_diagnosis, LAYOUT_FRAGMENTDIAGNOSIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_smscheck, LAYOUT_FRAGMENTSMSCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.fragment_titlebar_and_refresh, LAYOUT_FRAGMENTTITLEBARANDREFRESH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_main_card_fail, LAYOUT_LAYOUTMAINCARDFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_main_card_mode_risk, LAYOUT_LAYOUTMAINCARDMODERISK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_main_card_mode_safe, LAYOUT_LAYOUTMAINCARDMODESAFE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_main_card_risk_item, LAYOUT_LAYOUTMAINCARDRISKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_main_card_risk_item_with_button, LAYOUT_LAYOUTMAINCARDRISKITEMWITHBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_main_dialog, LAYOUT_LAYOUTMAINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_main_header, LAYOUT_LAYOUTMAINHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_privacy_protection_dialog, LAYOUT_LAYOUTPRIVACYPROTECTIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_totp_card, LAYOUT_LAYOUTTOTPCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.layout_wifi_config_card, LAYOUT_LAYOUTWIFICONFIGCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.view_card_sdp, LAYOUT_VIEWCARDSDP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.view_diagnosis_cell, LAYOUT_VIEWDIAGNOSISCELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.view_double_line_switch, LAYOUT_VIEWDOUBLELINESWITCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.view_double_line_switch_and_single_line_text, LAYOUT_VIEWDOUBLELINESWITCHANDSINGLELINETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.view_double_line_text, LAYOUT_VIEWDOUBLELINETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.view_error, LAYOUT_VIEWERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.view_no_data, LAYOUT_VIEWNODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.view_single_line_icon, LAYOUT_VIEWSINGLELINEICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutRes2.view_swipe_refresh_and_recycler, LAYOUT_VIEWSWIPEREFRESHANDRECYCLER);
  }

  /**
   * Builds the binding for a single root view: the resource id picks the case, and the root view's
   * tag must confirm it.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: layoutId LayoutRes2.fragment_main gives index 3, and a root tag of
    // "layout/fragment_main_0" yields a FragmentMainBindingImpl; an unknown layoutId gives 0 and
    // falls through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for a known layout, and a null tag fails here with a RuntimeException
      // before any case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on its literal string, so a tag of another type, such as an
      // Integer, fails the match and throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCOMPANY: {
          // A tag that is present but different, such as "layout/fragment_company_1", throws
          // IllegalArgumentException rather than returning null, so a mismatch is never silently
          // skipped.
          if ("layout/fragment_company_0".equals(tag)) {
            return new FragmentCompanyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_company is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIAGNOSIS: {
          if ("layout/fragment_diagnosis_0".equals(tag)) {
            return new FragmentDiagnosisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_diagnosis is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMSCHECK: {
          if ("layout/fragment_smscheck_0".equals(tag)) {
            return new FragmentSmscheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_smscheck is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTITLEBARANDREFRESH: {
          if ("layout/fragment_titlebar_and_refresh_0".equals(tag)) {
            return new FragmentTitlebarAndRefreshBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_titlebar_and_refresh is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINCARDFAIL: {
          if ("layout/layout_main_card_fail_0".equals(tag)) {
            return new LayoutMainCardFailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_card_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINCARDMODERISK: {
          if ("layout/layout_main_card_mode_risk_0".equals(tag)) {
            return new LayoutMainCardModeRiskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_card_mode_risk is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINCARDMODESAFE: {
          if ("layout/layout_main_card_mode_safe_0".equals(tag)) {
            return new LayoutMainCardModeSafeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_card_mode_safe is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINCARDRISKITEM: {
          if ("layout/layout_main_card_risk_item_0".equals(tag)) {
            return new LayoutMainCardRiskItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_card_risk_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINCARDRISKITEMWITHBUTTON: {
          if ("layout/layout_main_card_risk_item_with_button_0".equals(tag)) {
            return new LayoutMainCardRiskItemWithButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_card_risk_item_with_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINDIALOG: {
          if ("layout/layout_main_dialog_0".equals(tag)) {
            return new LayoutMainDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAINHEADER: {
          if ("layout/layout_main_header_0".equals(tag)) {
            return new LayoutMainHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_main_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRIVACYPROTECTIONDIALOG: {
          if ("layout/layout_privacy_protection_dialog_0".equals(tag)) {
            return new LayoutPrivacyProtectionDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_privacy_protection_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOTPCARD: {
          if ("layout/layout_totp_card_0".equals(tag)) {
            return new LayoutTotpCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_totp_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWIFICONFIGCARD: {
          if ("layout/layout_wifi_config_card_0".equals(tag)) {
            return new LayoutWifiConfigCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_wifi_config_card is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCARDSDP: {
          if ("layout/view_card_sdp_0".equals(tag)) {
            return new ViewCardSdpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_card_sdp is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDIAGNOSISCELL: {
          if ("layout/view_diagnosis_cell_0".equals(tag)) {
            return new ViewDiagnosisCellBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_diagnosis_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDOUBLELINESWITCH: {
          if ("layout/view_double_line_switch_0".equals(tag)) {
            return new ViewDoubleLineSwitchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_double_line_switch is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDOUBLELINESWITCHANDSINGLELINETEXT: {
          if ("layout/view_double_line_switch_and_single_line_text_0".equals(tag)) {
            return new ViewDoubleLineSwitchAndSingleLineTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_double_line_switch_and_single_line_text is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWDOUBLELINETEXT: {
          if ("layout/view_double_line_text_0".equals(tag)) {
            return new ViewDoubleLineTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_double_line_text is invalid. Received: " + tag);
        }
        // view_error and view_no_data bindings are built from a View array, so the single root
        // view is wrapped in a one-element array here; these two are also the only layouts the
        // array overload below accepts.
        case  LAYOUT_VIEWERROR: {
          if ("layout/view_error_0".equals(tag)) {
            return new ViewErrorBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_error is invalid. Received: " + tag);
        }
        // Same array wrapping as view_error: the one root view becomes a one-element array for
        // ViewNoDataBindingImpl.
        case  LAYOUT_VIEWNODATA: {
          if ("layout/view_no_data_0".equals(tag)) {
            return new ViewNoDataBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_no_data is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSINGLELINEICON: {
          if ("layout/view_single_line_icon_0".equals(tag)) {
            return new ViewSingleLineIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_single_line_icon is invalid. Received: " + tag);
        }
        // All 24 indexes have a case, so with a known layout the switch either returns a binding
        // or throws; none of them falls through to the null below.
        case  LAYOUT_VIEWSWIPEREFRESHANDRECYCLER: {
          if ("layout/view_swipe_refresh_and_recycler_0".equals(tag)) {
            return new ViewSwipeRefreshAndRecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_swipe_refresh_and_recycler is invalid. Received: " + tag);
        }
      }
    }
    // Only a layout id absent from INTERNAL_LAYOUT_ID_LOOKUP reaches this line, telling the caller
    // that this mapper does not handle the layout.
    return null;
  }

  /**
   * Returns the layout resource id for a root tag, or 0 when the tag is null or is not one of the
   * 24 known tags.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: "layout/view_error_0" gives LayoutRes2.view_error, while "layout/view_error_1" is
    // missing from the map and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null check, since unboxing a missing value would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for a layout whose root is given as several views; the binding receives the whole
   * array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any indexing, which keeps views[0] below in
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the rest of the array is passed to the binding as
      // given.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only view_error and view_no_data have cases here, so any other known layout passed as an
      // array leaves the switch and returns null instead of throwing.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWERROR: {
          if ("layout/view_error_0".equals(tag)) {
            return new ViewErrorBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_error is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNODATA: {
          if ("layout/view_no_data_0".equals(tag)) {
            return new ViewNoDataBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_no_data is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Returns a new list on each call, so a caller may keep or change it without affecting later
   * calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 8 matches the eight mappers added below, and each one is a new instance on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    // The first entry is the base-adapters mapper from the data binding library; the others come
    // from other packages of the program.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.elnerel.wifiaccess.DataBinderMapperImpl());
    result.add(new com.tencent.temm.defender.api.DataBinderMapperImpl());
    result.add(new com.tencent.temm.mtd.api.DataBinderMapperImpl());
    result.add(new com.tencent.temm.mummodule.api.DataBinderMapperImpl());
    result.add(new com.tencent.temm.update.api.DataBinderMapperImpl());
    result.add(new com.tencent.uem.h5container.api.DataBinderMapperImpl());
    result.add(new com.tencent.uem_framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids to their names for convertBrIdToString; the 30 keys run without gaps
   * from 0 to 29.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(30);

    static {
      // Id 0 is "_all", and ids 1 to 29 hold the variable names sorted by character code, which is
      // why "dLTextViewModel" comes before "diagViewModel".
      sKeys.put(0, "_all");
      sKeys.put(1, "buttonStatus");
      sKeys.put(2, "cancelText");
      sKeys.put(3, "clickhandler");
      sKeys.put(4, "configStatus");
      sKeys.put(5, "confirmText");
      sKeys.put(6, "dLTextViewModel");
      sKeys.put(7, "diagViewModel");
      sKeys.put(8, "dialogViewModel");
      sKeys.put(9, "dlSwitchAndTextViewModel");
      sKeys.put(10, "dlSwitchViewModel");
      sKeys.put(11, "enterpriseBg");
      sKeys.put(12, "enterpriseLogo");
      sKeys.put(13, "enterpriseName");
      sKeys.put(14, "errorViewModel");
      sKeys.put(15, "eventType");
      sKeys.put(16, "noDataViewModel");
      sKeys.put(17, "riskInfo");
      sKeys.put(18, "riskNum");
      sKeys.put(19, "sdpCardViewModel");
      sKeys.put(20, "slIconViewModel");
      sKeys.put(21, "swipeRefreshAndRecyclerViewModel");
      sKeys.put(22, "text");
      sKeys.put(23, "title");
      sKeys.put(24, "titleBarViewModel");
      sKeys.put(25, "totpViewModel");
      sKeys.put(26, "userName");
      sKeys.put(27, "versionUpdate");
      sKeys.put(28, "viewModel");
      sKeys.put(29, "wifiConfigModel");
    }
  }

  /**
   * Turns a binding variable id into its name, for example 28 into "viewModel" and 0 into "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 29 yields null, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Maps each accepted root tag to its layout resource id for getLayoutId; it is the inverse of
   * the tag strings tested in the getDataBinder switch.
   */
  public static class InnerLayoutIdLookup {
    /**
     * Sized for 24 entries, one per layout in INTERNAL_LAYOUT_ID_LOOKUP; a tag string here must
     * match the string in the corresponding case exactly, or getLayoutId and getDataBinder
     * disagree.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(24);

    static {
      // Every tag here ends in "_0" and equals the case string for the same layout;
      // "layout/fragment_company_0" maps to LayoutRes2.fragment_company and is the only tag that
      // case accepts.
      sKeys.put("layout/fragment_company_0", LayoutRes2.fragment_company);
      sKeys.put("layout/fragment_diagnosis_0", LayoutRes2.fragment_diagnosis);
      sKeys.put("layout/fragment_main_0", LayoutRes2.fragment_main);
      sKeys.put("layout/fragment_smscheck_0", LayoutRes2.fragment_smscheck);
      sKeys.put("layout/fragment_titlebar_and_refresh_0", LayoutRes2.fragment_titlebar_and_refresh);
      sKeys.put("layout/layout_main_card_fail_0", LayoutRes2.layout_main_card_fail);
      sKeys.put("layout/layout_main_card_mode_risk_0", LayoutRes2.layout_main_card_mode_risk);
      sKeys.put("layout/layout_main_card_mode_safe_0", LayoutRes2.layout_main_card_mode_safe);
      sKeys.put("layout/layout_main_card_risk_item_0", LayoutRes2.layout_main_card_risk_item);
      sKeys.put("layout/layout_main_card_risk_item_with_button_0", LayoutRes2.layout_main_card_risk_item_with_button);
      sKeys.put("layout/layout_main_dialog_0", LayoutRes2.layout_main_dialog);
      sKeys.put("layout/layout_main_header_0", LayoutRes2.layout_main_header);
      sKeys.put("layout/layout_privacy_protection_dialog_0", LayoutRes2.layout_privacy_protection_dialog);
      sKeys.put("layout/layout_totp_card_0", LayoutRes2.layout_totp_card);
      sKeys.put("layout/layout_wifi_config_card_0", LayoutRes2.layout_wifi_config_card);
      sKeys.put("layout/view_card_sdp_0", LayoutRes2.view_card_sdp);
      sKeys.put("layout/view_diagnosis_cell_0", LayoutRes2.view_diagnosis_cell);
      sKeys.put("layout/view_double_line_switch_0", LayoutRes2.view_double_line_switch);
      sKeys.put("layout/view_double_line_switch_and_single_line_text_0", LayoutRes2.view_double_line_switch_and_single_line_text);
      sKeys.put("layout/view_double_line_text_0", LayoutRes2.view_double_line_text);
      // These two tags are also the only ones accepted by the View array overload of
      // getDataBinder.
      sKeys.put("layout/view_error_0", LayoutRes2.view_error);
      sKeys.put("layout/view_no_data_0", LayoutRes2.view_no_data);
      sKeys.put("layout/view_single_line_icon_0", LayoutRes2.view_single_line_icon);
      sKeys.put("layout/view_swipe_refresh_and_recycler_0", LayoutRes2.view_swipe_refresh_and_recycler);
    }
  }
}
