/*
 * Runnable that shows a toast with the stored message and duration through the application
 * context. Run it on a thread with a Looper, such as the main thread.
 */
package app.codec;

import android.widget.Toast;

import com.tencent.tmf.android.application.ContextHolder;

/**
 * 显示Toast
 */
public final class ToastTask implements Runnable {
    public final String message;
    public final int duration;

    public ToastTask(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(ContextHolder.context.getApplicationContext(), message, duration).show();
    }
}
