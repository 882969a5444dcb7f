/*
 * Turns the query parameters of the launching URI into a flat JSON object string. It hands that
 * string to the message callback held by the event dispatcher singleton, then closes itself. Every
 * value is sent as a JSON string. On a parse failure, an empty string is delivered instead, so the
 * callback is still invoked once.
 */
package com.tencent.temm.mummodule.login.v2.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.uem.h5container.api.IH5ContainerService;

import app.fragment.EventDispatcher;
import app.vpn.service.LogHub;
import app.logging.LogLevel;
import app.log3.TextBuilders;

import org.json.JSONObject;

public class RespondSSOLoginPage extends Activity {
    public static final String TAG = TextBuilders.appendSimpleName(RespondSSOLoginPage.class, TextBuilders.newBuilder("MUM_"));

    @Override // android.app.Activity
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.info, TAG, "onCreate");
        Intent intent = getIntent();
        // Both early returns skip the callback and the finish() call at the end.
        if (intent == null) {
            LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.warn, TAG, "respond, intent is null !");
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.warn, TAG, "respond, uri is null !");
            return;
        }
        // Stays empty if building or parsing fails, so the callback then receives an empty string
        // rather than no call.
        String jsonData = "";
        StringBuilder jsonBuilder = new StringBuilder("");
        try {
            // Builds the object text by hand, one quoted pair per parameter. For example, ?a=1&b=x
            // yields { "a":"1", "b":"x" }, and a URI with no query yields "{  }".
            jsonBuilder.append("{ ");
            boolean first = true;
            for (String key : uri.getQueryParameterNames()) {
                if (!first) {
                    jsonBuilder.append(", ");
                } else {
                    first = false;
                }
                // For a key repeated in the query, only its first value is taken; the name set
                // yields the key once.
                String value = uri.getQueryParameter(key);
                // Only the key is logged, never the value.
                LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.info, TAG, "a pair kv, " + key);
                jsonBuilder.append(JSONObject.quote(key) + ":" + JSONObject.quote(value));
            }
            jsonBuilder.append(" }");
            // Parsing the hand-built text validates it, and toString() re-serializes it compactly
            // for the callback.
            JSONObject jsonObject = new JSONObject(jsonBuilder.toString());
            jsonData = jsonObject.toString();
            LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.info, TAG, String.format("respond, successful result, length: %d", jsonData.length()));
        } catch (Exception e) {
            LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.error, TAG, String.format("respond, get data err !!!\n%s ", e.getMessage()));
        }
        TextBuilders.logConcatToSink("respond, result length: ", String.valueOf(jsonData.length()), LogLevel.info, TAG);
        IH5ContainerService.MessageCallback messageCallback = EventDispatcher.InstanceHolder.INSTANCE.callback;
        if (messageCallback == null) {
            LogHub.DeviceHelpers.DeviceInfo.logByLevel(LogLevel.error, "MUM_LoginCallback", "onSSOLoginFinishCallback, callback is null !!!");
        } else {
            messageCallback.onMessage(jsonData);
        }
        // Reached whether or not a callback was registered, so this page never stays on screen
        // after a URI is handled.
        finish();
    }
}
