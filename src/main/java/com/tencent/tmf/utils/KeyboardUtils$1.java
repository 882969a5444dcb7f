package com.tencent.tmf.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * With a null handler, results are delivered on whichever thread sends them.
 */
public final class KeyboardUtils$1 extends ResultReceiver {
    protected KeyboardUtils$1() {
        super((Handler) null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1 || resultCode == 3) {
            throw null;
        }
    }
}
