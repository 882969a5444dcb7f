package com.tencent.temm.keepalive;

import android.content.Context;
import android.content.Intent;

import app.constants.Constants;
import app.receiver.GuardedReceiver;

public class KeepAliveReceiver extends GuardedReceiver {

    // Reading the field makes sure Constants is initialized with this class.
    static {
        String name = Constants.name;
    }

    /**
     * Left empty; receiving the broadcast only loads this class and, with it, Constants.
     */
    @Override
    public void handleReceive(Context context, Intent intent) {
    }
}
