/*
 * Builds the device description sent to the remote support check, as nested XML elements carrying
 * manufacturer, model, OS release, incremental build and display id from Build.
 */
package com.tencent.tmf.biometricauth.util;

import android.os.Build;

public class RequestHelper {

    public static String generateRemoteCheckRequestParam() {

        // Each element opens with its name attribute and all five close in reverse order, so
        // DISPLAY sits innermost inside MANUFACTURER; values are appended exactly as read from
        // Build.
        return new StringBuilder()
                .append("<deviceinfo>")
                .append("<MANUFACTURER name=\"")
                .append(Build.MANUFACTURER).append("\">")
                .append("<MODEL name=\"")
                .append(Build.MODEL).append("\">")
                .append("<VERSION_RELEASE name=\"")
                .append(Build.VERSION.RELEASE).append("\">")
                .append("<VERSION_INCREMENTAL name=\"")
                .append(Build.VERSION.INCREMENTAL).append("\">")
                .append("<DISPLAY name=\"")
                .append(Build.DISPLAY).append("\">")
                .append("</DISPLAY>")
                .append("</VERSION_INCREMENTAL>")
                .append("</VERSION_RELEASE>")
                .append("</MODEL>")
                .append("</MANUFACTURER>")
                .append("</deviceinfo>")
                .toString();

    }
}
