/*
 * Starts ContainerFragmentActivity subclasses, passing a fragment name and two bundles as intent
 * extras, and keeps the app's locale in step with a stored language choice. startContainerActivity
 * delegates to the flagged variant with no flags. startFragmentForResult builds the same extras
 * from a Fragment and waits for a result. LocaleChangeReceiver calls saveSystemLanguage when the
 * system locale changes. applyLanguage reads that saved value together with a stored mode from
 * KeyManager's store, then pushes the resulting locale into four Resources objects.
 */
package ui.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

import app.crypto.keys.KeyManager;
import app.receiver.GuardedReceiver;
import com.tencent.temm.basemodule.ui.base.ContainerFragmentActivity;
import com.tencent.tmf.android.application.ContextHolder;

import java.util.Locale;

public class ContainerNavigator {


    /**
     * 跳转到容器Activity
     * @param context
     * @param containerClass
     * @param fragmentName
     * @param param
     */
    public static void startContainerActivity(Context context, Class<? extends ContainerFragmentActivity> containerClass, String fragmentName, Bundle param, Bundle jumpParam) {
        // Passing null flags means no extra intent flags are added.
        startContainerActivityWithFlags(context, containerClass, fragmentName, param, jumpParam, null);
    }

    public static void startContainerActivityWithFlags(Context context, Class<? extends ContainerFragmentActivity> containerClass, String fragmentName, Bundle param, Bundle jumpParam, int[] flags) {
        Intent intent = new Intent(context, containerClass);
        // The fragment name and both bundles travel under these fixed keys; the for-result path
        // below uses the same keys.
        intent.putExtra("key_fragment_name", fragmentName);
        intent.putExtra("key_frag_param", param);
        intent.putExtra("key_jump_param", jumpParam);
        // Each flag is OR-ed into the intent. Null and empty arrays both skip the loop.
        if (flags != null && flags.length > 0) {
            for (int flag : flags) {
                intent.addFlags(flag);
            }
        }
        try {
            // An Application is not an Activity, so it can only start an activity with NEW_TASK.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // Any other context is cast to Activity. A null context falls through to here
                // (instanceof is false), casts to null and takes the branch below. A non-Activity
                // context such as a Service throws ClassCastException, which the catch absorbs, so
                // nothing starts.
                Activity activity = (Activity) context;
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    // A destroyed or finishing activity must not start another, so the launch goes
                    // through ContextHolder.application with NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ContextHolder.application.startActivity(intent);
                } else {
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到容器Activity
     *
     * @param fragment
     * @param containerClass
     * @param fragmentName
     * @param reqCode
     * @param param
     */
    public static void startFragmentForResult(Fragment fragment, Class<? extends ContainerFragmentActivity> containerClass, String fragmentName, int reqCode, Bundle param, Bundle jumpParam, int[] flags) {
        // A detached fragment, or a null one, makes this a silent no-op.
        if (fragment != null && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), containerClass);
            intent.putExtra("key_fragment_name", fragmentName);
            intent.putExtra("key_frag_param", param);
            intent.putExtra("key_jump_param", jumpParam);
            if (flags != null && flags.length > 0) {
                for (int flag : flags) {
                    intent.addFlags(flag);
                }
            }

            // The result is delivered to this fragment's onActivityResult with the same reqCode.
            fragment.startActivityForResult(intent, reqCode);
        }
    }

    public static class LocaleChangeReceiver extends GuardedReceiver {

        @Override
        public void handleReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
                // The application context is used so the saved language reflects the app-wide
                // configuration.
                ContainerNavigator.saveSystemLanguage(context.getApplicationContext());
            }
        }
    }

    public static void saveSystemLanguage(Context context) {
        // Only the language code is stored, for example "zh" for Chinese or "en" for English.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        KeyManager.InstanceHolder.instance.store.putString("key_system_language_type", language);
    }

    public static void applyLanguage(Context context, Application application){

        KeyManager keyManager = KeyManager.InstanceHolder.instance;
        // Mode 0 follows the saved system language, mode 1 forces Chinese, and any other value
        // forces English. For example, mode 0 with a saved "fr" yields English, because only a
        // match with Chinese's code selects Chinese.
        int languageType = keyManager.store.getInt("key_language_type", 0);

        // Every branch below assigns the locale, so this initial value is never used as-is.
        Locale locale = Locale.CHINESE;
        if (languageType == 0) {
            String language = keyManager.store.getString("key_system_language_type", "");
            if (Locale.CHINESE.getLanguage().equalsIgnoreCase(language)) {
                locale = Locale.CHINESE;
            } else {
                locale = Locale.ENGLISH;
            }
        } else if (languageType == 1) {
            locale = Locale.CHINESE;
        } else {
            locale = Locale.ENGLISH;
        }

        // The same locale is written into four Resources objects: the given context, the given
        // application, ContextHolder.application and ContextHolder.context. Strings loaded through
        // any of them then match. Each update modifies the Configuration returned by
        // getConfiguration and re-applies it with the current display metrics.
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        resources = application.getResources();
        displayMetrics = resources.getDisplayMetrics();
        configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        /**
         * 库内部也会有单独的resources,一样要进行更改
         */
        resources = ContextHolder.application.getResources();
        displayMetrics = resources.getDisplayMetrics();
        configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        resources = ContextHolder.context.getResources();
        displayMetrics = resources.getDisplayMetrics();
        configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
