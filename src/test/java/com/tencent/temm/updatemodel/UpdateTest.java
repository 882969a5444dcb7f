/*
 * Tests the update flow: the server's version and update-type settings are fed to the config
 * parser, which stores the update prefs and triggers the check on the thread pool's looper. The
 * tests advance that looper in virtual time to see when the reminder notification is posted, and
 * check how versions compare and how a time window suppresses it. Other tests open the settings
 * and update pages from the intents the app starts, download through DownloadTest's range server
 * until the button label changes, and follow the install dialog to the package-installer intent.
 */
package com.tencent.temm.updatemodel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.tencent.ioa.main.ui.fragment.SettingFragment;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.temm.update.api.IUpdateService;
import com.tencent.temm.updatemodel.version.view.UpdateFragment;
import com.tencent.tmf.android.api.ServiceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.auth2.CommonUtils;
import app.companyconfig.StrategyConfigParser;
import app.update.notify.UpdateNotificationTask;
import app.update2.UpdateDialog;
import app.update2.UpdateInfoManager;
import app.util2.AppUtils;
import ui.common.AppDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    Application app;
    ShadowLooper worker;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The update check schedules its work on this looper, so tests advance it with idleFor to
        // run delayed tasks without real waiting.
        Looper looper = ServiceManager.with(app).getService(IThreadPool.class).getLooper();
        worker = shadowOf(looper);
    }

    static final String NEWER = "1.0.2445.0"; // the app reads its 1.0.0 as 1.0.2444.0

    /** The server's 105 and 104 config items as StrategyConfigParser stores them, then the check. */
    static void policy(String url, String md5, String version, String type, int hour) throws Exception {
        StrategyConfigParser parser = StrategyConfigParser.SingletonHolder.instance;
        parser.parseUpdateVersion(new JSONObject("{Version:1,Data:{Configs:[{Name:'Update_Version_Android',"
                + "Details:{Url:'" + url + "',Md5:'" + md5 + "',Version:'" + version + "'}}]}}"));
        parser.parseBaseSettings(new JSONObject("{Version:1,Data:{Configs:[{Name:'QMUUpdateType',Modify:1,Value:'"
                + type + "',Details:{TimeType:1,Day:0,Hour:" + hour + ",HourEnd:" + (hour + 1) + ",Minute:0,MinuteEnd:0}}]}}"));
        CommonUtils.triggerAppUpdateFromPrefs();
    }

    /** The manager the reminder posts to (the update dialog's context). */
    static NotificationManager manager() {
        // The reminder posts through the dialog holder's context, so the count is read from that
        // context's notification manager.
        return (NotificationManager) UpdateDialog.InstanceHolder.INSTANCE.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static int notifications() {
        return shadowOf(manager()).size();
    }

    @Test
    public void policyUpdateRemindsAfterRandomDelay() throws Exception {
        policy("http://127.0.0.1:1/ioa.apk", "abc", NEWER, "1", 0);
        assertTrue(AppUtils.getCommonPrefBoolean("key_update_app_need"));
        assertEquals("http://127.0.0.1:1/ioa.apk", AppUtils.getCommonPrefString("key_update_app_file_url"));
        assertEquals("abc", AppUtils.getCommonPrefString("key_update_app_file_md5"));
        // Nothing is posted within the first 11 s; by a further 120.01 s, the reminder with id 123
        // has been posted.
        worker.idleFor(Duration.ofSeconds(11));
        assertEquals(0, notifications());
        worker.idleFor(Duration.ofMillis(120010));
        assertNotNull(shadowOf(manager()).getNotification(123));
        Context context = UpdateDialog.InstanceHolder.INSTANCE.context;
        assertEquals(context.getString(com.tencent.ioa.R.string.app_name) + " has a new version",
                shadowOf(shadowOf(manager()).getNotification(123)).getContentText().toString());
        // the reminder comes at most once in 20 s
        manager().cancelAll();
        // Run right after the reminder, a new task posts nothing, because the last notification
        // time is less than 20 s old.
        new UpdateNotificationTask(null, "again").run();
        assertEquals(0, notifications());
        // Moving the last notification time 20 s back lets the next task post again.
        AppUtils.putPrefLong("KEY_SHOW_NOTIFICATION_TIME", System.currentTimeMillis() - 20000);
        new UpdateNotificationTask(null, "later").run();
        assertEquals(1, notifications());
    }

    @Test
    public void policyWindowAndVersion() throws Exception {
        // The window starts two hours after the current hour, wrapping past midnight (23 becomes
        // 1), so type 2 with that window posts nothing while 200 s pass.
        int start = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24;
        policy("http://127.0.0.1:1/ioa.apk", "abc", NEWER, "2", start);
        worker.idleFor(Duration.ofSeconds(200));
        assertEquals(0, notifications());
        // Equal to the app's own version, so the update is no longer needed and the stored URL is
        // cleared.
        policy("http://127.0.0.1:1/ioa.apk", "abc", "1.0.2444.0", "1", 0);
        assertFalse(AppUtils.getCommonPrefBoolean("key_update_app_need"));
        assertEquals("", AppUtils.getCommonPrefString("key_update_app_file_url"));

        // versions compare part by part, a missing part counting as 0
        policy("http://127.0.0.1:1/ioa.apk", "abc", "1.0.2443.0.5", "1", 0);
        assertFalse(AppUtils.getCommonPrefBoolean("key_update_app_need"));
        policy("http://127.0.0.1:1/ioa.apk", "abc", "1.1", "1", 0);
        assertTrue(AppUtils.getCommonPrefBoolean("key_update_app_need"));
    }

    /** The started activity the test waits for (flows other tests left running may open pages too). */
    static Intent started(Application app, Predicate<Intent> wanted) {
        Intent intent;
        do {
            // getNextStartedActivity removes each intent, so pages that earlier flows left queued
            // are skipped; running out yields null and fails the assert.
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && !wanted.test(intent));
        assertNotNull(intent);
        return intent;
    }

    static Intent page(Application app) {
        return started(app, i -> UpdateFragment.class.getName().equals(i.getStringExtra("key_fragment_name")));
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
        // The text view's grandparent is taken as the clickable row that also holds the
        // pending-update icon.
        View row = (View) rows.get(0).getParent().getParent();
        // The icon is looked up by resource name, and it is visible only when the stored prefs say
        // an update is needed.
        assertEquals(iconShown, row.findViewById(app.getResources().getIdentifier("dl_text_enabled", "id", app.getPackageName())).getVisibility() == View.VISIBLE);
        row.performClick();
        // The container activity holds one fragment, so the first one is the update page.
        return (UpdateFragment) open(page(app)).getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void manualCheckFromSettings() throws Exception {
        UpdateFragment page = aboutRow(app, false);
        assertEquals(View.VISIBLE, page.binding.latestVersionLayout.getVisibility());
        assertEquals(View.GONE, page.binding.updateInfoLayout.getVisibility());
        policy("http://127.0.0.1:1/ioa.apk", "abc", NEWER, "1", 0);
        page = aboutRow(app, true);
        assertEquals(View.GONE, page.binding.latestVersionLayout.getVisibility());
        assertEquals(View.VISIBLE, page.binding.updateInfoLayout.getVisibility());
        assertEquals("Download", page.binding.updateButton.buttonText.getText().toString());
    }

    /** The update page as the update service opens it. */
    UpdateFragment updatePage() {
        // checkUpdate starts the update page from the application, where page finds its intent.
        ServiceManager.with(app).getService(IUpdateService.class).checkUpdate(app);
        return (UpdateFragment) open(page(app)).getSupportFragmentManager().getFragments().get(0);
    }

    /** Clicks the page's button and lets the download and its check run until the label reads text. */
    static void downloadUntil(UpdateFragment page, String text) throws InterruptedException {
        page.binding.updateButton.performClick();
        // Polls up to 1200 times 50 ms, 60 s, idling the main looper each time so the download's
        // UI updates reach the button label.
        for (int i = 0; i < 1200 && !text.contentEquals(page.binding.updateButton.buttonText.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, page.binding.updateButton.buttonText.getText().toString());
    }

    /** A small valid package: the app's own manifest, from the resources the build packs. */
    static byte[] smallApk() throws Exception {
        Properties config = new Properties();
        // The properties file that Robolectric's Android unit-test setup puts on the classpath
        // names the packed resources file, whose manifest is copied.
        config.load(UpdateTest.class.getResourceAsStream("/com/android/tools/test_config.properties"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipFile resources = new ZipFile(config.getProperty("android_resource_apk"));
             ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            // A zip with only a manifest entry is enough for the app's package check here, unlike
            // the plain text body used first.
            resources.getInputStream(resources.getEntry("AndroidManifest.xml")).transferTo(out);
        }
        return bytes.toByteArray();
    }

    @Test
    public void downloadCheckDialogAndInstall() throws Exception {
        DownloadTest.RangeServer server = new DownloadTest.RangeServer("not a package".getBytes());
        try {
            // The MD5 matches the text body, so the download itself succeeds and only the package
            // check rejects it, leaving the label Download again and no file.
            policy(server.url("bad.apk"), DownloadTest.md5(server.body), NEWER, "1", 0);
            downloadUntil(updatePage(), "Download again");
            File file = new File(AppUtils.downloadConfig.downloadDir, UpdateInfoManager.InstanceHolder.INSTANCE.getUpdateInfo().getApkFileName());
            assertFalse(file.exists());

            server.body = smallApk();
            // The same server with a valid package and its MD5 ends with Install, and the stored
            // local path is the file checked above.
            policy(server.url("ioa.apk"), DownloadTest.md5(server.body), NEWER, "1", 0);
            downloadUntil(updatePage(), "Install");
            assertEquals(file.getPath(), AppUtils.getCommonPrefString("key_update_app_apk_local"));

            // FileProvider keeps each authority's roots for the whole process; each test has new folders
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog's right button starts installation, which must be an ACTION_VIEW of the
            // APK type through the app's FileProvider with read permission granted.
            dialog.rightButton.performClick();
            Intent install = started(app, i -> Intent.ACTION_VIEW.equals(i.getAction()));
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().toString().startsWith("content://com.tencent.ioa.FileProvider/"));
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            // Stops this test's own server even when an assert fails, as tearDown does only for
            // DownloadTest.
            server.server.stop(0);
        }
    }
}
