/*
 * Declares the contract for a web page container. createBuilder gives a settings Builder for an
 * activity, and apply takes it back and returns the service, so calls can chain before loadUrl
 * opens a page.
 */
package com.tencent.uem.h5container.api;

import android.app.Activity;
import android.view.View;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

@KeepNotProguard
public interface IH5ContainerService {
    Builder createBuilder(Activity activity);

    IH5ContainerService apply(Builder builder);

    void loadUrl(String url);

    void setListener(Listener listener);

    void registerCallback(String eventName, EventCallback eventCallback);

    void addButtons(String key, View.OnClickListener l, View.OnClickListener r);

    interface Listener {

    }

    interface MessageCallback {
        void onMessage(String message);
    }

    /**
     * Receives the postMessage string for an event registered through registerCallback, along with
     * a MessageCallback that accepts a string message.
     */
    interface EventCallback {
        void onEvent(String postMessage, MessageCallback messageCallback);
    }

}
