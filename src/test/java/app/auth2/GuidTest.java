/*
 * Runs the init chain and checks the device GUID: its 32-character uppercase hex form, its copies
 * in three files and in the preferences, and that it survives lost preferences and a changed
 * ANDROID_ID.
 */
package app.auth2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.ioa.main.ui.Pages;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.companyconfig.CompanyConfigManager;
import enums.LocalStore;
import stubserver.CompanyServer;

import static app.auth2.Await.until;
import static app.auth2.Await.start;

/** The one-time init chain's identity parts: the device GUID. */
@RunWith(RobolectricTestRunner.class)
public class GuidTest {
    @Test
    public void guidIsSavedToThreeHiddenFilesAndPrefsAndReadBackFromTheFiles() throws Exception {
        start();
        GuidManager manager = GuidManager.GuidManagerHolder.instance;
        InitManager.Holder.INSTANCE.init();
        until(() -> manager.guidInitialized);
        String guid = manager.getGuid();
        // The GUID is the assert message, so a failure shows the bad value.
        assertTrue(guid, guid.matches("[0-9A-F]{32}"));
        for (String path : new String[]{manager.sdcardGuidPath, manager.sharedDirGuidPath, manager.ioaGuidPath}) {
            assertTrue(path, new File(path).length() > 0);
        }
        // key_guid_data holds the same GUID as the files.
        assertEquals(guid, LocalStore.Holder.INSTANCE.prefs.getString("key_guid_data", ""));

        // prefs lost and the device's own values changed: the files still give the first GUID
        Settings.Secure.putString(Pages.app().getContentResolver(), Settings.Secure.ANDROID_ID, "another-id");
        // A new ANDROID_ID changes what genGuid produces, so a freshly generated GUID would now
        // differ.
        assertNotEquals(guid, manager.genGuid());
        LocalStore.Holder.INSTANCE.prefs.putString("key_guid_data", "");
        LocalStore.Holder.INSTANCE.prefs.putBoolean("key_guid_init", false);
        // With the preference value cleared and the init flag false, getOldGuid still returns the
        // first GUID, so it comes from the saved files.
        assertEquals(guid, GuidManager.getOldGuid(manager));
    }
}
