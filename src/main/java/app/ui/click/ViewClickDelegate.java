package app.ui.click;

import android.view.View;

/**
 * 通用点击代理
 */
public final class ViewClickDelegate implements View.OnClickListener {

    public final ClickCallback callback;

    private final int triggerChannel;

    public ViewClickDelegate(ClickCallback callback, int triggerChannel) {
        this.callback = callback;
        this.triggerChannel = triggerChannel;
    }

    @Override
    public void onClick(final View view) {
        // Every click reaches the callback with the configured channel, whichever view fired it.
        callback.onViewClick(triggerChannel, view);
    }

    public interface ClickCallback {
        void onViewClick(int triggerChannel, View view);
    }
}
