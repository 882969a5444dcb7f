package com.tencent.temm.updatemodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.os.Looper;

import com.tencent.ioa.main.ui.fragment.SettingFragment;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.temm.updatemodel.version.view.UpdateFragment;
import com.tencent.tmf.android.api.ServiceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import app.auth2.CommonUtils;
import app.companyconfig.StrategyConfigParser;
import app.update2.UpdateDialog;
import app.util2.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    Application app;
    ShadowLooper worker;

    @Before
    public void setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0"; // read as 1.0.2444.0
        Looper looper = ServiceManager.with(app).getService(IThreadPool.class).getLooper();
        worker = shadowOf(looper);
    }

    /** The server's 105 and 104 config items as StrategyConfigParser stores them, then the check. */
    static void policy(String version, String type, int hour, int hourEnd) throws Exception {
        StrategyConfigParser parser = StrategyConfigParser.SingletonHolder.instance;
        parser.parseUpdateVersion(new JSONObject("{Version:1,Data:{Configs:[{Name:'Update_Version_Android',"
                + "Details:{Url:'http://127.0.0.1:1/ioa.apk',Md5:'abc',Version:'" + version + "'}}]}}"));
        parser.parseBaseSettings(new JSONObject("{Version:1,Data:{Configs:[{Name:'QMUUpdateType',Modify:1,Value:'"
                + type + "',Details:{TimeType:1,Day:0,Hour:" + hour + ",HourEnd:" + hourEnd + ",Minute:0,MinuteEnd:0}}]}}"));
        CommonUtils.triggerAppUpdateFromPrefs();
    }

    static int notifications() {
        NotificationManager nm = (NotificationManager) UpdateDialog.InstanceHolder.INSTANCE.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).size();
    }

    @Test
    public void policyUpdateRemindsAfterRandomDelay() throws Exception {
        policy("1.0.2445.0", "1", 0, 0);
        assertTrue(AppUtils.getCommonPrefBoolean("key_update_app_need"));
        assertEquals("http://127.0.0.1:1/ioa.apk", AppUtils.getCommonPrefString("key_update_app_file_url"));
        assertEquals("abc", AppUtils.getCommonPrefString("key_update_app_file_md5"));
        worker.idleFor(Duration.ofSeconds(11));
        assertEquals(0, notifications());
        worker.idleFor(Duration.ofMillis(120010));
        assertEquals(1, notifications());
    }

    @Test
    public void policyWindowAndVersion() throws Exception {
        int start = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        policy("1.0.2445.0", "2", start, start + 1);
        worker.idleFor(Duration.ofSeconds(200));
        assertEquals(0, notifications());
        policy("1.0.2444.0", "1", 0, 0);
        assertFalse(AppUtils.getCommonPrefBoolean("key_update_app_need"));
        assertEquals("", AppUtils.getCommonPrefString("key_update_app_file_url"));
    }

    /** Opens the page the intent names, as the app's container activity does. */
    static CommonFragmentActivity open(Intent intent) {
        CommonFragmentActivity a = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Settings: the "about" row (its icon marks a pending update) opens the update page. */
    static UpdateFragment aboutRow(Application app, boolean iconShown) {
        Intent settings = new Intent(app, CommonFragmentActivity.class).putExtra("key_fragment_name", SettingFragment.class.getName());
        CommonFragmentActivity page = open(settings);
        ArrayList<View> rows = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(rows, "About", View.FIND_VIEWS_WITH_TEXT);
        View row = (View) rows.get(0).getParent().getParent();
        assertEquals(iconShown, row.findViewById(app.getResources().getIdentifier("dl_text_enabled", "id", app.getPackageName())).getVisibility() == View.VISIBLE);
        row.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateFragment.class.getName(), next.getStringExtra("key_fragment_name"));
        return (UpdateFragment) open(next).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void manualCheckFromSettings() throws Exception {
        UpdateFragment page = aboutRow(app, false);
        assertEquals(View.VISIBLE, page.binding.latestVersionLayout.getVisibility());
        assertEquals(View.GONE, page.binding.updateInfoLayout.getVisibility());
        policy("1.0.2445.0", "1", 0, 0);
        page = aboutRow(app, true);
        assertEquals(View.GONE, page.binding.latestVersionLayout.getVisibility());
        assertEquals(View.VISIBLE, page.binding.updateInfoLayout.getVisibility());
        assertEquals("Download", page.binding.updateButton.buttonText.getText().toString());
    }
}
