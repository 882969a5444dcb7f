// Stand-in for an office app's sign-in SDK API (the SDK can't be had here): the app kinds it
// serves, and an API that reports the app as not installed.
package com.tencent.wework.api;

public interface IWWAPI {
    enum WWAppType { WwAppTypeDefault, WwAppTypeLocal }

    boolean isWWAppInstalled();
}
