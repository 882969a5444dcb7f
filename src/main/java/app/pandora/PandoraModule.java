/*
 * Sets up key storage and privacy storage during the module's detach step. It ensures a single
 * shared EncryptedStorage exists and installs it as the key store. It then brings up MMKV and the
 * storage facade, passes the privacy preferences to the MMKV-backed store and empties them, and
 * records the foreground state. Last, it installs this package's log and hook callbacks.
 * Everything touched here is static, so order matters: the facade gets its context and is
 * initialized before its mmkv field is read, and messages logged before the last two lines reach
 * PrivacyLogger before PandoraLogCallback is installed.
 */
package app.pandora;

import android.app.Application;
import android.content.Context;

import app.component.Component;
import app.crypto.KeyManager;
import kms.storage.EncryptedStorage;
import kms.storage.SecureStorage;
import storage.backend.StorageBackend;
import storage.backend.StorageFacade;
import privacy.PrivacyHooks;
import privacy.PrivacyLogger;
import privacy.PrivacyPreferences;

import com.tencent.mmkv.MMKV;
import com.tencent.tmf.android.annotation.Module;
import com.tencent.tmf.android.application.ContextHolder;

@Module(
        priority = 200
)
public class PandoraModule extends Component {
    /**
     * Used as the tag for every message that PandoraLogCallback forwards to the app logger.
     */
    public static final String TAG = "c";

    @Override
    public void detach() {
        Application app = ContextHolder.application;

        SecureStorage sKmsStorage = KeyManager.keyStore;
        // Set before the shared instance may be created below, so a constructor run here already
        // sees the flag.
        EncryptedStorage.useAltCipher = true;
        // Double-checked lazy creation of the shared storage instance
        if (EncryptedStorage.instance == null) {
            synchronized (EncryptedStorage.class) {
                if (EncryptedStorage.instance == null) {
                    EncryptedStorage.instance = new EncryptedStorage(app);
                }
            }
        }

        // Points KeyManager at the shared instance, whether it was just created or already
        // existed.
        KeyManager.keyStore = EncryptedStorage.instance;

        // Initialize StorageFacade
        Application app2 = ContextHolder.application;
        // MMKV is initialized with the application before the backend is named and the facade is
        // initialized, so MMKV is ready when StorageFacade.initialize runs.
        MMKV.initialize(app2);
        StorageBackend.backendName = "mmkv";
        StorageFacade.context = app2;
        StorageFacade.initialize();

        Context context;
        // Both the facade's mmkv and its context must be non-null; otherwise nothing is bound and
        // only a log line is written. The assignment inside the condition runs only when mmkv is
        // set.
        if (StorageFacade.mmkv != null && (context = StorageFacade.context) != null) {
            android.content.SharedPreferences v4 = PrivacyPreferences.getPreferences(context);
            StorageFacade.mmkv.store.bindPreferences(v4);
            // commit writes synchronously, so the preferences are empty before detach moves on;
            // they are cleared only after being passed to bindPreferences.
            v4.edit().clear().commit();
        } else {
            PrivacyLogger.log("MMKVStrategy", "not initialized MMKV yet");
        }

        // Background
        PrivacyLogger.log("Pandora.BackgroundUtil", "Pandora is onApplicationForeground");
        // The state is stored as a plain string, not a boolean, so readers must compare the text.
        PrivacyPreferences.putString(app2, "onApplicationBackground", "onbackground_false");

        // Logger
        PrivacyLogger.callback = new PandoraLogCallback(this);
        // Both callbacks are installed last, after all the logging above has already gone through
        // PrivacyLogger.
        PrivacyHooks.hookCallback = new PandoraHookCallback(this);
    }
}
