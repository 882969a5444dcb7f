package ui.click;

import android.view.View;

/**
 * 点击事件转发
 */
public final class ClickForwarder implements View.OnClickListener {

    /**
     * A null callback is accepted here and only fails, with an exception, on the first click.
     */
    public final ActionCallback callback;

    // The id argument is not kept; every click is reported with id 1.
    public ClickForwarder(ActionCallback callback, int id) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.onAction(1, view);
    }

    public interface ActionCallback {
        void onAction(int id, View view);
    }
}
