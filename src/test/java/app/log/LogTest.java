/*
 * Sets up the app's log backend, writes and flushes one log line, and raises a crash through the
 * default uncaught-exception handler. It then checks that the send-logs button on the company-info
 * page shares a zip dated today that holds that log file and a crash file. A second test checks
 * that the crash handler kills the process and that the crash page lists exactly one file holding
 * the exception message. Pages supplies the application and the activities, and close() after each
 * test closes whatever was opened, so no page carries over into the next test.
 */
package app.log;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.tencent.assistant.impl.ui.fragment.CrashFragment;
import com.tencent.ioa.R;
import com.tencent.ioa.main.ui.Pages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.auth2.MainUiService;
import app.crash.JavaCrashHandler;
import app.debug.panel.FileItem;
import util.ListUtils;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    @After
    public void close() {
        Pages.closeAll();
    }

    @Test
    public void serverSetupSharesTheDaysLogAndCrashFiles() throws Exception {
        Application app = Pages.app();
        // the app opens its log backend once per process; the test host makes a new app per test
        new XlogInitializer().init(app, "k", false);
        AppLogger.info("LogTest", "hello from the app log");
        // Flushing synchronously before listing the directory makes the logged line reach the
        // file; without it the read below can find the text missing.
        com.tencent.mars.xlog.Log.appenderFlush(true);
        File[] appLogs = new File(app.getFilesDir(), "color_log").listFiles();
        // Exactly one file is expected, so the zip check further down can match it by that file's
        // name.
        assertEquals(1, appLogs.length);
        assertTrue(new String(Files.readAllBytes(appLogs[0].toPath()), "UTF-8").contains("hello from the app log"));

        // The handler is called directly instead of letting the exception escape, so the test
        // thread keeps running; the crash file it writes is what the zip must later contain.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        // the server-setup page's "Send logs" link
        MainUiService.InstanceHolder.instance.openCompanyInfoPage(app);
        Pages.next().findViewById(R.id.feedback_btn).performClick();
        Intent share = null;
        // The zip is built off the main thread, so each round sleeps 100 ms of real time and then
        // advances 200 ms of main-looper time. There are at most 150 rounds, about 15 s of real
        // time, until a started activity appears.
        for (int i = 0; i < 150 && share == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            share = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".ShareFileProvider", uri.getAuthority());
        // The URI's last path segment is used as the file name inside external files/info_log, so
        // the provider's path and that folder must agree for the file to be found.
        File zipFile = new File(new File(app.getExternalFilesDir(null), "info_log"), uri.getLastPathSegment());
        String info = "";
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                names.add(e.getName());
                if (e.getName().equals("info.txt")) {
                    // The \A delimiter makes the Scanner return everything left in the stream as
                    // one token; on a ZipInputStream that is only the current entry.
                    info = new Scanner(zip, "UTF-8").useDelimiter("\\A").next();
                }
            }
        }
        // dated today, with the day's log and crash files
        assertTrue(info, info.contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        // Matching by suffix allows any folder prefix inside the zip, as long as the log file sits
        // under a log/ folder.
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.endsWith("log/" + appLogs[0].getName())));
        // Names ending in "/" are directory entries, so this requires an actual file under crash/,
        // not just the folder.
        assertTrue(names.toString(), names.stream().anyMatch(n -> n.contains("crash/") && !n.endsWith("/")));
    }

    @Test
    public void crashIsWrittenAndListed() throws Exception {
        Application app = Pages.signIn("u1");
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof JavaCrashHandler);
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // ShadowProcess records the kill instead of ending the JVM, which is why the test can go
        // on after the handler has "killed" the process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        ListUtils.context = app; // set once per process in the app; the host makes a new app per test
        FragmentActivity a = Pages.open(CrashFragment.class);
        CrashFragment list = (CrashFragment) Pages.page(a);
        // The crash list fills asynchronously, so this polls up to 50 times, 100 ms apart, and
        // pumps the main looper so the adapter update is delivered.
        for (int i = 0; i < 50 && list.adapter.items.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.adapter.items.size());
        FileItem item = (FileItem) list.adapter.items.get(0);
        String text = new String(Files.readAllBytes(item.data.toPath()), "UTF-8");
        assertTrue(text, text.contains("boom"));
    }
}
