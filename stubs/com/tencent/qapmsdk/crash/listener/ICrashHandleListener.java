// Stand-in for the QAPM crash SDK's listener type (the maker's SDK, not served here): what the
// native crash catcher calls back with a caught crash. Only the member the app implements.
package com.tencent.qapmsdk.crash.listener;

public interface ICrashHandleListener {
    void onCrash(int type, int errorCode, String errorMsg, Error error);
}
