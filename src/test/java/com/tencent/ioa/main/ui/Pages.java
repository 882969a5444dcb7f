/*
 * Helpers shared by the ui tests. app drains the app's own start routing, signIn writes what
 * server setup and a login store, next builds the activity the app last started and records its
 * controller in OPEN, and closeAll tears those down. page, text and click then find the current
 * page, visible text and the clickable view that owns it. Because the app's managers are
 * process-wide singletons, tests call signIn first and closeAll in @After, so listeners that one
 * test's pages register do not survive into the next.
 */
package com.tencent.ioa.main.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.ioa.main.MainActivity;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.login2.LoginManager;
import app.login2.LoginResp;
import enums.LocalStore;
import ui.common.ContainerNavigator;

/** Test helpers: the app's stored state for a signed-in user, and pages opened as the app routes them. */
public class Pages {
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start routes once by itself (LicenseInitModule): the test routes on its own
        ShadowLooper.idleMainLooper();
        // Drained after idling, so starts the app posted during its own launch are gone and the
        // next started activity is one the test caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return app;
    }

    /** A configured server (as server setup stores it) and, with a uid, what the login manager stores after a successful login. */
    public static Application signIn(String uid) {
        Application app = app();
        // A company config with an empty Server object, plus the matching flag, the company name
        // and the login data below.
        LocalStore.Holder.INSTANCE.setCompanyConfig("{\"Server\":{}}");
        LocalStore.Holder.INSTANCE.prefs.putBoolean("key_has_company_config", true);
        LocalStore.Holder.INSTANCE.setCompanyName("Example Co");
        // A null uid gives an empty login string, the signed-out case. Otherwise the string is a
        // success reply with ret 0 and errorcode 0 carrying the uid and ticket t; uid u1, for
        // example, gives user_id u1.
        String data = uid == null ? "" : "{\"ret\":0,\"errorcode\":0,\"data\":{\"user_id\":\"" + uid + "\",\"status\":0,\"ticket\":\"t\"}}";
        // Applied to the manager and also stored as raw data, so the live login state and the
        // stored copy agree.
        LoginManager.LoginManagerHolder.INSTANCE.applyLoginData(LoginResp.parse(data));
        LoginManager.LoginManagerHolder.INSTANCE.setLoginData(data);
        return app;
    }

    /** Builds the next activity the app has started (null when none). */
    @SuppressWarnings("unchecked")
    public static FragmentActivity next() {
        // Idles first so that starts posted by a click or a route are in the queue.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
            // Kept so closeAll can take this page through pause, stop and destroy later.
            OPEN.add(controller);
            ShadowLooper.idleMainLooper();
            // a page opened before the main one is sent on to MainActivity (startup.LicenseModule): drop that
            Intent redirect = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // Only a MainActivity start without extras is dropped, and only after a page other
            // than MainActivity; one that carries extras, or that follows MainActivity itself,
            // stays queued for the test.
            if (c != MainActivity.class && redirect != null && redirect.getExtras() == null
                    && MainActivity.class.getName().equals(redirect.getComponent().getClassName())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return (FragmentActivity) controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Grows with every next and is emptied only by closeAll; being static, it keeps one test's
     * pages for the next if closeAll is skipped.
     */
    static final List<ActivityController<? extends Activity>> OPEN = new ArrayList<>();

    /** Destroys the pages a test opened, so that their listeners on the app's singletons go too. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> c : OPEN) {
            try {
                // Teardown failures are ignored so that one page that cannot close does not keep
                // the rest open; the idle after the loop runs work the destroys posted.
                c.pause().stop().destroy();
            } catch (Throwable ignored) {
            }
        }
        OPEN.clear();
        ShadowLooper.idleMainLooper();
    }

    /** Opens a settings-style page in the common container, as the app's rows do. */
    public static FragmentActivity open(Class<? extends Fragment> page) {
        // Starts CommonFragmentActivity carrying the fragment's class name, then builds it through
        // next as the app would have.
        ContainerNavigator.startContainerActivity(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class, page.getName(), null, null);
        return next();
    }

    public static Fragment page(FragmentActivity a) {
        // The last fragment the manager lists is taken as the page on top, and the result is null
        // if the activity has none.
        Fragment last = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            last = f;
        }
        return last;
    }

    public static TextView text(View v, String text) {
        // Depth-first search: a match must be a TextView whose text equals the string and that is
        // shown, so hidden copies are skipped and the first match in child order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }

    /** Clicks the row or button showing the text (the view itself or the nearest clickable parent). */
    public static void click(Activity a, String text) {
        View v = text(a, text);
        // Walks up from the text to the first view with a click listener, for example from a row's
        // title to the row; reaching the root without one throws.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("no clickable '" + text + "'");
        }
        // Idled after the click so the work it posts, such as starting the next page, has run.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
