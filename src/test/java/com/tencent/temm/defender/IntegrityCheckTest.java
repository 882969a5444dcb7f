/*
 * Starts the defender service through the service manager and waits for its first log under the
 * Defender tag. Run without the native check, that log must report the app as not carrying the
 * official certificate.
 */
package com.tencent.temm.defender;

import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;

import com.tencent.mars.xlog.Xlog;
import com.tencent.temm.defender.api.IDefender;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IntegrityCheckTest {

    @Test
    public void withoutTheNativeCheckTheAppIsNotReportedOfficial() throws Exception {
        Xlog.setConsoleLogOpen(true);
        ServiceManager.with(ContextHolder.application).getService(IDefender.class).start2(ContextHolder.application);
        // The check reports asynchronously, so the test polls until the first Defender entry
        // appears and reads only that entry.
        until(() -> !ShadowLog.getLogsForTag("Defender").isEmpty());
        assertEquals("run: officialCert = false", ShadowLog.getLogsForTag("Defender").get(0).msg);
    }
}
