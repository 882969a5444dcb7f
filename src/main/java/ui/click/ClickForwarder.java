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

    private final int id;

    // The id argument is kept and reported with every click.
    public ClickForwarder(ActionCallback callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        callback.onAction(id, view);
    }

    public interface ActionCallback {
        void onAction(int id, View view);
    }
}
