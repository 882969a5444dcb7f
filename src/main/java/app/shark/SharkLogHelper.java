/*
 * Formats a SharkInfo command remark for log text and keeps one shared instance, whose
 * construction starts a thread named shark-log-service.
 */
package app.shark;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.assistant.impl.cache.SharkInfo;

import java.util.ArrayList;

import app.log3.TextBuilders;

public class SharkLogHelper {

    public interface Holder {
        /**
         * Interface fields are implicitly static final, so this instance is created when Holder is
         * first initialized, and only once.
         */
        SharkLogHelper instance = new SharkLogHelper(null);
    }

    public SharkLogHelper(PlaceholderRunnable runnable) {
        HandlerThread handlerThread = new HandlerThread("shark-log-service");
        handlerThread.start();
        new Handler(handlerThread.getLooper());
        new ArrayMap<>();
        new ArrayList<>();
    }

    /**
     * Returns "" when mCmdIdRemark is null or empty, since TextUtils.isEmpty covers both.
     * Otherwise it builds the text from "(", the remark and ")" through TextBuilders.
     */
    public static String formatRemark(SharkInfo sharkInfo) {
        final String remark;
        if (TextUtils.isEmpty(sharkInfo.mCmdIdRemark)) remark = "";
        else remark = TextBuilders.appendTwo(TextBuilders.newBuilder("("), sharkInfo.mCmdIdRemark, ")");
        return remark;
    }
}
