// Stand-in for the QAPM native crash catcher (the maker's SDK, not served here): the real one
// installs native signal handlers; on this host there is no native code to watch, so init only
// keeps the listener and reports no crash. Only the members the app calls.
package com.tencent.qapmsdk.crash.util;

import android.content.Context;

import com.tencent.qapmsdk.crash.listener.ICrashHandleListener;

public class NativeCrashCatcher {
    public final Context context;
    public ICrashHandleListener listener;

    public NativeCrashCatcher(Context context) {
        this.context = context;
    }

    public void init(ICrashHandleListener listener) {
        this.listener = listener;
    }
}
