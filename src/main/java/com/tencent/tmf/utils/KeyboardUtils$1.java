/*
 * Forces the soft keyboard open whenever an input-method request reports back that the keyboard
 * ended up hidden.
 */
package com.tencent.tmf.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

import com.tencent.tmf.android.application.ContextHolder;

public final class KeyboardUtils$1 extends ResultReceiver {
    protected KeyboardUtils$1() {
        super((Handler) null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // InputMethodManager defines 1 as RESULT_UNCHANGED_HIDDEN and 3 as RESULT_HIDDEN, so
        // results for a shown keyboard leave it alone.
        if (resultCode == 1 || resultCode == 3) {
            // the keyboard was (or stayed) hidden: show it
            ((InputMethodManager) ContextHolder.application.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
