/*
 * Keeps the pending sign-in's app id and result callback in two shared static fields that anyone
 * can read or overwrite.
 */
package app.feishu;

import app.login.ResultCallback;

/**
 * The pending office-app (type 4) sign-in: the app id that FeiShuActivity sends and the page
 * callback that hears its result. A newer request replaces both.
 */
public class FeiShuLogin {
    public static String appId;
    public static ResultCallback callback;
}
