/*
 * Runs one diagnostic check and records its outcome. execute works out the item's module, then
 * passes a fresh DiagnosticViewModel through the delegate's onPrepare, onDiagnose and onFinish in
 * that order, and finally stores the elapsed time in whole seconds. onDiagnose receives both this
 * object and the view model, so the delegate can write results into either.
 */
package com.tencent.ioa.main.diagnosis.model;

public class DiagnosticModel {
    public int checkModule;
    public int checkRet;
    public long checkUseTime;
    public int checkType;
    public String checkResultDetail;
    public String checkLogs;

    /**
     * Detail and logs start as empty strings, not null; checkRet and checkModule stay 0 until they
     * are set.
     */
    public DiagnosticModel(int item) {
        this.checkType = item;
        this.checkResultDetail = "";
        this.checkLogs = "";
    }

    public void execute(DiagnosisExecuteDelegate delegate) {

        long ts = System.currentTimeMillis();

        // Set before the delegate runs, so every callback already sees the module.
        this.checkModule = getItemModule(this.checkType);

        if(null != delegate) {
            DiagnosticViewModel model = new DiagnosticViewModel(this.checkType);
            delegate.onPrepare(model);
            delegate.onDiagnose(this, model);

            delegate.onFinish(model);
        }

        // The int cast applies before the division, and the result never drops below 1: 2500 ms
        // gives 2, while 300 ms gives 0 and then 1.
        this.checkUseTime = Math.max((int)(System.currentTimeMillis() - ts)/1000, 1);
    }

    /**
     * Any item not listed here, including ITEM_NONE, falls through to MODULE_SYSTEM.
     */
    private int getItemModule(int item) {
        if(item == DiagnosticItem.ITEM_NETWORK_STATUS || item == DiagnosticItem.ITEM_PUBLIC_NETWORK_CONNECTION) {
            return DiagnosticModule.MODULE_NETWORK;
        } else if(item == DiagnosticItem.ITEM_POLICY_UPDATE_TIME || item == DiagnosticItem.ITEM_IOA_SERVER_STATUS) {
            return DiagnosticModule.MODULE_IOA_SERVER;
        } else if(item == DiagnosticItem.ITEM_NGN_VPN_STATUS || item == DiagnosticItem.ITEM_NGN_GATEWAY_STATUS || item == DiagnosticItem.ITEM_NGN_ACCESS_STATUS) {
            return DiagnosticModule.MODULE_NGN_SERVER;
        } else {
            return DiagnosticModule.MODULE_SYSTEM;
        }
    }

    public interface DiagnosticModule {
        int MODULE_SYSTEM = 1;
        int MODULE_NETWORK = 2;
        int MODULE_IOA_SERVER = 3;
        int MODULE_NGN_SERVER = 4;
    }

    public interface DiagnosticItem {
        int ITEM_NONE = 0;
        int ITEM_NETWORK_STATUS = 4;
        int ITEM_PUBLIC_NETWORK_CONNECTION = 5;
        int ITEM_IOA_SERVER_STATUS = 6;
        int ITEM_POLICY_UPDATE_TIME = 7;
        int ITEM_NGN_VPN_STATUS = 8;
        int ITEM_NGN_GATEWAY_STATUS = 9;
        int ITEM_NGN_ACCESS_STATUS = 10;
    }

    public interface DiagnosticResult {
        int RESULT_FAILED = 0;
        int RESULT_NORMAL = 1;
        int RESULT_ABNORMAL = 2;
    }

    public interface DiagnosisExecuteDelegate {
        void onPrepare(DiagnosticViewModel model);
        void onDiagnose(DiagnosticModel item, DiagnosticViewModel itemViewModel);
        void onFinish(DiagnosticViewModel model);
    }
}
