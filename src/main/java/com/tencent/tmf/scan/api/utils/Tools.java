/*
 * Converts density-independent pixels to screen pixels.
 */
package com.tencent.tmf.scan.api.utils;

import android.content.Context;

/**
 * Small helpers of the scan module.
 */
public class Tools {
    /** dp to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 3
        // dp at density 2.75 gives 8.25 + 0.5, which is 8, and 1.5 dp at density 3 gives 4.5 +
        // 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
