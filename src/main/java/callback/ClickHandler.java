/*
 * Forwards every click to OnClickCallback.onClick with the id fixed at construction, so one
 * callback can serve many views and tell them apart by id.
 */
package callback;

import android.view.View;

/**
 * The click listener that data binding writes for a layout's click expressions: it hands each
 * click, with the id the binding gave this listener, back to the binding.
 */
public final class ClickHandler implements View.OnClickListener {

    public final OnClickCallback callback;
    public final int id;

    public ClickHandler(OnClickCallback callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(id, view);
    }

    public interface OnClickCallback {
        void onClick(int id, View view);
    }
}
