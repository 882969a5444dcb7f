/*
 * Checks the system risk page against device settings and the security patch level. Each test sets
 * ADB, developer settings and Build.VERSION.SECURITY_PATCH, opens SystemRiskActivity and polls
 * until the adapter shows results. rows turns the risk rows into riskKey:riskDes strings. stored
 * reads the riskType column of the SystemRisk table, so the tests can check what the scan saved
 * even when saving lands after the page shows. The tests cover shown and stored results, rescans
 * on resume that replace older rows, and the vulnerability text under a Traditional Chinese
 * locale.
 */
package com.tencent.temm.mtd.ui.system;

import static app.auth2.Await.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;

import com.tencent.temm.mtd.database.MTDRiskDB;
import com.tencent.temm.mtd.ui.app.DetailHeaderItem;
import com.tencent.temm.mtd.ui.main.holders.RiskViewItem;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemRiskActivityTest {

    @Test
    public void usbDebugDeveloperModeAndNewerCveAreShownAndStored() throws Exception {
        Settings.Secure.putInt(ContextHolder.application.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        Settings.Secure.putInt(ContextHolder.application.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        // SECURITY_PATCH is a static final field, so it is set through reflection; the patch level
        // decides which bulletins in the bundled list count as open.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SECURITY_PATCH", "2019-03-05");
        // the bundled vulnerability list (assets/340.dat) names bulletins from before and after that patch

        final SystemRiskActivity activity = Robolectric.buildActivity(SystemRiskActivity.class).setup().get();
        // The header must be present and no longer hidden before the rows are read.
        until(() -> activity.adapter.items != null && activity.adapter.items.size() > 0
                && activity.adapter.items.get(0) instanceof DetailHeaderItem
                && !((DetailHeaderItem) activity.adapter.items.get(0)).hidden);

        Set<String> rows = rows(activity);
        assertTrue(rows.toString(), rows.contains("USBDebugMode:" + ContextHolder.application.getString(com.tencent.ioa.R.string.mtd_sys_name_usb_debug)));
        assertTrue(rows.toString(), rows.contains("DeveloperMode:" + ContextHolder.application.getString(com.tencent.ioa.R.string.mtd_sys_name_developer_mode)));
        // A bulletin newer than the patch is listed and one older than it is not, which fixes the
        // direction of the patch comparison.
        assertTrue(rows.toString(), rows.contains("SystemVul:" + ContextHolder.application.getString(com.tencent.ioa.R.string.mtd_sys_desc_vulnerable, "CVE-2020-0069")));
        assertFalse(rows.toString(), rows.toString().contains("CVE-2017-13156"));
        // The header count must equal the number of distinct rows, so two rows with the same key
        // and text would fail this check.
        assertEquals(rows.size(), ((DetailHeaderItem) activity.adapter.items.get(0)).riskCount);

        // Stored types are polled on their own, since saving may finish after the page is shown.
        until(() -> stored().containsAll(Arrays.asList(1, 4, 7)));
    }

    @Test
    public void rescansWithTwoVulnerabilitiesSaveTheirRowsAndLaterScansStillReturn() throws Exception {
        Settings.Secure.putInt(ContextHolder.application.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        // before both bulletins of level 2 and 1 in the shipped list, so two SystemVul results come back
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SECURITY_PATCH", "2017-11-01");
        // The controller is kept so that the same activity can be paused and resumed below.
        ActivityController<SystemRiskActivity> controller = Robolectric.buildActivity(SystemRiskActivity.class).setup();
        final SystemRiskActivity activity = controller.get();
        // Two rows of type 1 match the two vulnerability results, and type 4 is present while ADB
        // is on.
        until(() -> Collections.frequency(stored(), 1) == 2 && stored().contains(4));

        // each resume rescans through the scan service; the second scan replaces the first one's rows
        Settings.Secure.putInt(ContextHolder.application.getContentResolver(), Settings.Secure.ADB_ENABLED, 0);
        // Two more resumes; each waits until the adapter's list object changes, which shows a new
        // scan result arrived, though not that the stored rows changed.
        for (int scan = 2; scan <= 3; scan++) {
            final Object shown = activity.adapter.items;
            controller.pause().resume();
            until(() -> activity.adapter.items != shown);
        }
        // After the rescans with ADB off, type 1 still appears exactly twice rather than adding
        // up, and type 4 is gone, so each scan replaces the previous scan's stored rows.
        until(() -> Collections.frequency(stored(), 1) == 2 && !stored().contains(4));
    }

    /**
     * The zh-rTW qualifier runs this test under that locale, and the expected text is read from
     * the same localized resources.
     */
    @Test
    @Config(qualifiers = "zh-rTW")
    public void traditionalChineseDeviceListsTheNewerVulnerability() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SECURITY_PATCH", "2020-01-05");
        final SystemRiskActivity activity = Robolectric.buildActivity(SystemRiskActivity.class).setup().get();
        final String vul = ContextHolder.application.getString(com.tencent.ioa.R.string.mtd_sys_desc_vulnerable, "CVE-2020-0069");
        until(() -> rows(activity).contains("SystemVul:" + vul));
    }

    /**
     * Builds riskKey:riskDes strings for RiskViewItem rows only, skipping the header and other
     * items.
     */
    private static Set<String> rows(SystemRiskActivity activity) {
        Set<String> rows = new HashSet<>();
        for (Object item : activity.adapter.items) {
            if (item instanceof RiskViewItem) {
                rows.add(((RiskViewItem) item).riskInfo.riskKey + ":" + ((RiskViewItem) item).riskInfo.riskDes);
            }
        }
        return rows;
    }

    /**
     * Reads riskType from every SystemRisk row and keeps duplicates, which the frequency checks
     * need.
     */
    private static List<Integer> stored() {
        List<Integer> types = new ArrayList<>();
        // try-with-resources closes the cursor even when a read fails, so repeated polling leaves
        // no cursor open.
        try (Cursor c = MTDRiskDB.getInstance().query("SELECT riskType FROM SystemRisk", null)) {
            while (c.moveToNext()) {
                types.add(c.getInt(0));
            }
        }
        return types;
    }
}
