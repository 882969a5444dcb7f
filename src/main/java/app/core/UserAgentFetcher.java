/*
 * Coroutine body that asks WebSettings for the default user agent, using the application context
 * from AppState. It writes the answer into the shared Ref holder, so the caller reads the outcome
 * from that same ObjectRef once the block has run.
 */
package app.core;

import android.webkit.WebSettings;

import app.state.AppState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block that puts the system WebView's user agent into result; when the WebView can't
 * give one, result keeps the default it was given.
 */
public final class UserAgentFetcher implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Ref.ObjectRef<String> result;

    public UserAgentFetcher(Ref.ObjectRef<String> result) {
        this.result = result;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        try {
            String userAgent = WebSettings.getDefaultUserAgent(AppState.instance.getContext());
            // A null or empty answer is ignored, so the caller's default is never replaced by an
            // empty string.
            if (userAgent != null && userAgent.length() != 0) {
                result.element = userAgent;
            }
        } catch (RuntimeException e) {
            // no WebView on this device: the default stays
        }
        // Unit is the block's only return value; the user agent travels solely through result.
        return Unit.INSTANCE;
    }
}
