/*
 * Static helpers that join strings, numbers, booleans and objects and either return the text,
 * return a new StringBuilder for more appends, or send it to a logger. Helpers that take a
 * caller's StringBuilder append to it in place, so reusing one builder keeps adding to the same
 * text, and the logging variants send the builder's whole content to AppLogger. The class has no
 * fields, so calls share no state and can come in any order. A few helpers are not about text: a
 * float formula, building request options from a config, and storing an auth-state text in a map
 * before returning a permission check.
 */
package app.log3;

import license2.LicenseManager;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;

import app.log.AppLogger;
import app.vpn.service.LogHub;
import request.RequestConfig;
import app.logging.LogLevel;

// Shared string-building and logging helpers.
public class TextBuilders {

    public static StringBuilder newBuilderFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Java string concatenation turns a null value into the text "null", so concatObject("id=",
     * null) gives "id=null" and does not throw.
     */
    public static String concatObject(String prefix, Object value) {
        return prefix + value;
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        // Calls getAdapter, getLayoutManager and getContext on view, so a null view throws
        // NullPointerException. The caller's builder is changed in place, and the returned string
        // is a copy of its content at this point.
        builder.append(" ").append(view).append(", adapter:").append(view.getAdapter())
                .append(", layout:").append(view.getLayoutManager()).append(", context:").append(view.getContext());
        return builder.toString();
    }

    public static String appendTwo(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static float lerp(float reverseValue, float expectedValue, float min, float max) {
        // Example: reverseValue 5, expectedValue 3, min 2 and max 1 give (5 - 3) * 2 + 1 = 5.
        return ((reverseValue - expectedValue) * min + max);
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static void appendAndLog(StringBuilder builder, String value, String tag) {
        builder.append(value);
        // Logs everything the builder holds, including text appended before this call, not just
        // value.
        AppLogger.info(tag, builder.toString());
    }

    public static void appendFour(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    public static void logConcatInt(String prefix, int value, String tag) {
        AppLogger.info(tag, prefix + value);
    }

    /**
     * Goes to LogHub.log at the given level.
     */
    public static void logConcatToSink(String a, String b, LogLevel level, String tag) {
        LogHub.log(level, tag, a + b);
    }

    public static String appendSimpleName(Class clazz, StringBuilder builder) {
        builder.append(clazz.getSimpleName());
        return builder.toString();
    }

    public static void logConcatTwo(String a, String b, String tag) {
        AppLogger.info(tag, a + b);
    }

    public static void appendLengthAndLog(String value, StringBuilder builder, String tag) {
        // Appends the character count rather than the text, so "abc" adds 3. A null value throws
        // NullPointerException.
        builder.append(value.length());
        AppLogger.info(tag, builder.toString());
    }

    public static String appendIntAndString(StringBuilder builder, int number, String value) {
        builder.append(number);
        builder.append(value);
        return builder.toString();
    }

    public static void appendIntStringAndLog(StringBuilder builder, int number, String value, String tag) {
        builder.append(number);
        builder.append(value);
        AppLogger.info(tag, builder.toString());
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static void logConcatBoolean(String prefix, boolean value, String tag) {
        AppLogger.info(tag, prefix + value);
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static void logConcatThreeDebug(String a, String b, String c, String tag) {
        AppLogger.debug(tag, a + b + c);
    }

    public static void logConcatThree(String a, String b, String c, String tag) {
        AppLogger.info(tag, a + b + c);
    }

    /**
     * The char is appended as a character, not as a number, so ("a", '=', "b") adds "a=b".
     */
    public static void appendWithSeparator(StringBuilder builder, String a, char separator, String b) {
        builder.append(a);
        builder.append(separator);
        builder.append(b);
    }

    public static RequestConfig.RequestOptions createRequestOptions(RequestConfig config) {
        RequestConfig.RequestOptions options = new RequestConfig.RequestOptions();
        // Hands a fresh options object to the config and returns that same instance.
        config.applyTo(options);
        return options;
    }

    public static void logConcatFragment(String prefix, Fragment fragment, String tag) {
        // Uses Android's Log.v at verbose level directly, not AppLogger.
        Log.v(tag, prefix + fragment);
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static void appendIntAndLog(StringBuilder builder, int value, String tag) {
        builder.append(value);
        AppLogger.info(tag, builder.toString());
    }

    public static StringBuilder newBuilderTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static void appendBooleanAndLog(StringBuilder builder, boolean value, String tag) {
        builder.append(value);
        AppLogger.info(tag, builder.toString());
    }

    public static void logException(Exception exception, StringBuilder builder, String tag) {
        // If the exception has no message, getMessage returns null and the builder receives the
        // text "null".
        builder.append(exception.getMessage());
        AppLogger.error(tag, builder.toString());
    }

    public static StringBuilder newBuilderThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static int putPermissionState(boolean enabled, LinkedHashMap target, String key, Context context, String permission) {
        // The map entry is written before the permission check and does not depend on its result.
        // The returned value is ContextCompat's grant status, PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        target.put(key, LicenseManager.getAuthStateText(enabled));
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }
}
