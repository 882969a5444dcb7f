/*
 * Registers an IDefender implementation through AutoService. start2 returns at once after starting
 * a thread that waits about one second and then logs the result of a native check. The context
 * argument is not used.
 */
package com.tencent.temm.defender;

import android.content.Context;

import app.log.AppLogger;
import app.log3.TextBuilders;

import com.tencent.temm.antifk.CheckFkNative;
import com.tencent.temm.defender.api.IDefender;
import com.tencent.tmf.android.annotation.AutoService;

@AutoService(interfaces = IDefender.class)
public class DefenderService implements IDefender {

    @Override
    public void start2(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is swallowed, and the check then runs early.
                    Thread.sleep(1000L);
                } catch (Exception e) {
                }
                // The result of CheckFkNative.isCheckPassed() is only logged; a failure is logged too and
                // never rethrown.
                try {
                    AppLogger.info("Defender", "run: officialCert = " + CheckFkNative.isCheckPassed());
                } catch (Exception e) {
                    AppLogger.info("Defender", TextBuilders.newBuilder("run: ")
                            .append(e.getMessage())
                            .toString());
                }
            }
        }).start();
    }
}
