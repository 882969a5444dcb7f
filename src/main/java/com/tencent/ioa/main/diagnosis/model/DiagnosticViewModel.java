/*
 * Display state for one diagnostic row or module header, bound into lists through BaseModel. The
 * constructor sets the status from the item and resolves the title, while getModuleViewModel
 * builds a header row instead. As a diagnosis runs, updateDiagResult maps a DiagnosticModel result
 * to a status and rewrites diagRetStr, and getDiagDetail builds the detail line on demand. Every
 * string is read through ContextHolder.context, so that context must be set before any instance is
 * built.
 */
package com.tencent.ioa.main.diagnosis.model;

import android.text.TextUtils;

import com.tencent.ioa.main.ui.viewmodel.BaseModel;
import com.tencent.tmf.android.application.ContextHolder;

import app.colors.StringRes;
import app.log3.TextBuilders;

public class DiagnosticViewModel extends BaseModel {
    public int diagItem;
    public int diagStatus;
    public int diagModule;
    public String diagTitle;
    public String diagDetail;
    public String diagRetStr;

    /**
     * ITEM_NONE starts at STATUS_NONE and every real item starts at STATUS_LOADING. getDiagTitle
     * has no case for ITEM_NONE, so that item's title stays null here.
     */
    public DiagnosticViewModel(int diagItem) {
        this.diagItem = diagItem;
        diagStatus = diagItem == DiagnosticModel.DiagnosticItem.ITEM_NONE ? DiagnosticStatus.STATUS_NONE : DiagnosticStatus.STATUS_LOADING;
        getDiagTitle();
    }

    /**
     * Builds the header row for a module, with the title chosen by module. MODULE_SYSTEM, or any
     * other unmatched value, leaves diagTitle null.
     */
    public static DiagnosticViewModel getModuleViewModel(int module) {
        DiagnosticViewModel model = new DiagnosticViewModel(DiagnosticModel.DiagnosticItem.ITEM_NONE);
        model.diagModule = module;
        if(module == DiagnosticModel.DiagnosticModule.MODULE_NETWORK) {
            model.diagTitle = ContextHolder.context.getString(StringRes.network_diagnose);
        } else if(module == DiagnosticModel.DiagnosticModule.MODULE_IOA_SERVER) {
            model.diagTitle = ContextHolder.context.getString(StringRes.policy_diagnose);
        } else if(module == DiagnosticModel.DiagnosticModule.MODULE_NGN_SERVER) {
            model.diagTitle = ContextHolder.context.getString(StringRes.ngn_access_diagnose);
        }
        return model;
    }

    /**
     * Picks a label prefix for three items and the empty string for all others, then returns the
     * prefix joined with diagDetail through TextBuilders. When diagDetail is null or empty the
     * result is "", even if a prefix exists. For ITEM_POLICY_UPDATE_TIME with a diagDetail value,
     * the result is the last_update_time text followed by that value.
     */
    public String getDiagDetail() {
        String detail = "";

        if((diagItem == DiagnosticModel.DiagnosticItem.ITEM_PUBLIC_NETWORK_CONNECTION) || (diagItem == DiagnosticModel.DiagnosticItem.ITEM_NGN_ACCESS_STATUS)) {
            detail = ContextHolder.context.getString(StringRes.test_site);
        } else if((diagItem == DiagnosticModel.DiagnosticItem.ITEM_POLICY_UPDATE_TIME)) {
            detail = ContextHolder.context.getString(StringRes.last_update_time);
        }

        if(!TextUtils.isEmpty(this.diagDetail)) {
            return TextBuilders.newBuilder(detail).append(this.diagDetail).toString();
        }

        return "";
    }

    /**
     * Turns the status into display text and writes it back into diagRetStr, replacing the raw
     * value. For a normal network-status item, a raw label in either its Chinese or its English
     * form picks the matching localized network name, and anything else falls back to
     * diagnose_normal. STATUS_NONE and STATUS_LOADING both give "".
     */
    public String getDiagRetStr() {

        if(diagStatus == DiagnosticStatus.STATUS_NORMAL) {
            if(diagItem == DiagnosticModel.DiagnosticItem.ITEM_NETWORK_STATUS) {
                if((this.diagRetStr != null) && (this.diagRetStr.equals("WiFi网络") || this.diagRetStr.equals("WiFi"))) {
                    this.diagRetStr = ContextHolder.context.getString(StringRes.network_wifi);
                } else if((this.diagRetStr != null) && (this.diagRetStr.equals("移动网络") || this.diagRetStr.equals("WWAN"))) {
                    this.diagRetStr = ContextHolder.context.getString(StringRes.network_wwan);
                } else if((this.diagRetStr != null) && (this.diagRetStr.equals("VPN网络") || this.diagRetStr.equals("VPN"))) {
                    this.diagRetStr = ContextHolder.context.getString(StringRes.network_vpn);
                } else if((this.diagRetStr != null) && (this.diagRetStr.equals("其它网络") || this.diagRetStr.equals("Others"))) {
                    this.diagRetStr = ContextHolder.context.getString(StringRes.network_others);
                } else {
                    this.diagRetStr = ContextHolder.context.getString(StringRes.diagnose_normal);
                }
            } else if(diagItem == DiagnosticModel.DiagnosticItem.ITEM_NGN_VPN_STATUS) {
                this.diagRetStr = ContextHolder.context.getString(StringRes.vpn_on);
            } else {
                this.diagRetStr = ContextHolder.context.getString(StringRes.diagnose_normal);
            }
        } else if(diagStatus == DiagnosticStatus.STATUS_ABNORMAL) {
            if(diagItem == DiagnosticModel.DiagnosticItem.ITEM_NETWORK_STATUS) {
                this.diagRetStr = ContextHolder.context.getString(StringRes.network_none);
            } else if(diagItem == DiagnosticModel.DiagnosticItem.ITEM_NGN_VPN_STATUS) {
                this.diagRetStr = ContextHolder.context.getString(StringRes.vpn_off);
            } else {
                this.diagRetStr = ContextHolder.context.getString(StringRes.diagnose_abnormal);
            }
        } else {
            this.diagRetStr = "";
        }

        return this.diagRetStr;
    }

    /**
     * Sets and returns the title for the seven known items. For any other value diagTitle keeps
     * what it held before, which is null on a new instance.
     */
    public String getDiagTitle() {
        switch (this.diagItem) {
            case DiagnosticModel.DiagnosticItem.ITEM_NETWORK_STATUS: {
                this.diagTitle = ContextHolder.context.getString(StringRes.network_status);
            } break;

            case DiagnosticModel.DiagnosticItem.ITEM_PUBLIC_NETWORK_CONNECTION: {
                this.diagTitle = ContextHolder.context.getString(StringRes.network_connectivity);
            } break;

            case DiagnosticModel.DiagnosticItem.ITEM_POLICY_UPDATE_TIME:{
                this.diagTitle = ContextHolder.context.getString(StringRes.policy_update_time);
            } break;

            case DiagnosticModel.DiagnosticItem.ITEM_IOA_SERVER_STATUS:{
                this.diagTitle = ContextHolder.context.getString(StringRes.ioa_server_connectivity);
            } break;

            case DiagnosticModel.DiagnosticItem.ITEM_NGN_ACCESS_STATUS:{
                this.diagTitle = ContextHolder.context.getString(StringRes.ngn_resource_connectivity);
            } break;

            case DiagnosticModel.DiagnosticItem.ITEM_NGN_GATEWAY_STATUS: {
                this.diagTitle = ContextHolder.context.getString(StringRes.ngn_gateway_connectivity);
            } break;

            case DiagnosticModel.DiagnosticItem.ITEM_NGN_VPN_STATUS: {
                this.diagTitle = ContextHolder.context.getString(StringRes.ngn_switch_status);
            } break;
        }

        return this.diagTitle;
    }

    /**
     * Any result other than RESULT_NORMAL, including RESULT_FAILED, becomes STATUS_ABNORMAL. The
     * getDiagRetStr call that follows refreshes the stored display text to match the new status.
     */
    public void updateDiagResult(int result) {
        if(result == DiagnosticModel.DiagnosticResult.RESULT_NORMAL) {
            diagStatus = DiagnosticStatus.STATUS_NORMAL;
        } else {
            diagStatus = DiagnosticStatus.STATUS_ABNORMAL;
        }

        this.getDiagRetStr();
    }

    /**
     * The adapters in this document use this value as the RecyclerView view type and pass it to
     * ViewHolderFactory.create.
     */
    @Override
    public int getModelType() {
        return 6;
    }

    public interface DiagnosticStatus {
        int STATUS_NONE = 0;
        int STATUS_LOADING = 1;
        int STATUS_NORMAL = 2;
        int STATUS_ABNORMAL = 3;
    }


}
