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

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SystemRiskActivityTest {

    @Test
    public void usbDebugDeveloperModeAndNewerCveAreShownAndStored() throws Exception {
        Settings.Secure.putInt(ContextHolder.application.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
        Settings.Secure.putInt(ContextHolder.application.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SECURITY_PATCH", "2019-03-05");
        // the bundled vulnerability list (assets/340.dat) names bulletins from before and after that patch

        final SystemRiskActivity activity = Robolectric.buildActivity(SystemRiskActivity.class).setup().get();
        until(() -> activity.adapter.items != null && activity.adapter.items.size() > 0
                && activity.adapter.items.get(0) instanceof DetailHeaderItem
                && !((DetailHeaderItem) activity.adapter.items.get(0)).hidden);

        Set<String> rows = new HashSet<>();
        for (Object item : activity.adapter.items) {
            if (item instanceof RiskViewItem) {
                rows.add(((RiskViewItem) item).riskInfo.riskKey + ":" + ((RiskViewItem) item).riskInfo.riskDes);
            }
        }
        assertTrue(rows.toString(), rows.contains("USBDebugMode:" + ContextHolder.application.getString(com.tencent.ioa.R.string.mtd_sys_name_usb_debug)));
        assertTrue(rows.toString(), rows.contains("DeveloperMode:" + ContextHolder.application.getString(com.tencent.ioa.R.string.mtd_sys_name_developer_mode)));
        assertTrue(rows.toString(), rows.contains("SystemVul:" + ContextHolder.application.getString(com.tencent.ioa.R.string.mtd_sys_desc_vulnerable, "CVE-2020-0069")));
        assertFalse(rows.toString(), rows.toString().contains("CVE-2017-13156"));
        assertEquals(rows.size(), ((DetailHeaderItem) activity.adapter.items.get(0)).riskCount);

        final Set<Integer> stored = new HashSet<>();
        until(() -> {
            stored.clear();
            try (Cursor c = MTDRiskDB.getInstance().query("SELECT riskType FROM SystemRisk", null)) {
                while (c.moveToNext()) {
                    stored.add(c.getInt(0));
                }
            }
            return stored.size() >= 3;
        });
        assertTrue(stored.toString(), stored.contains(1) && stored.contains(4) && stored.contains(7));
    }
}
