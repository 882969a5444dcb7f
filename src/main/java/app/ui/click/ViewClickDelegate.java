package app.ui.click;

import android.view.View;

/**
 * 通用点击代理
 */
public final class ViewClickDelegate implements View.OnClickListener {

    public final ClickCallback callback;

    public ViewClickDelegate(ClickCallback callback, int triggerChannel) {
        this.callback = callback;
    }

    @Override
    public void onClick(final View view) {
        // Every click reaches the callback with channel 1, whichever view fired it.
        callback.onViewClick(1, view);
    }

    public interface ClickCallback {
        void onViewClick(int triggerChannel, View view);
    }
}
