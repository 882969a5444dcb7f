// Stand-in for an office app's sign-in SDK factory: the API it gives reports the app as not
// installed, so the caller's own not-installed path runs.
package com.tencent.wework.api;

import android.content.Context;

public class WWAPIFactory {
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            @Override
            public boolean isWWAppInstalled() {
                return false;
            }
        };
    }
}
