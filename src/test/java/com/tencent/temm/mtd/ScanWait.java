package com.tencent.temm.mtd;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a scan's result has come back from its background threads (bounded). */
public final class ScanWait {
    private ScanWait() {
    }

    public static void until(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
