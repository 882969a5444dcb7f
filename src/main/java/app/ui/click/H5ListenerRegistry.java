package app.ui.click;

import android.util.SparseArray;
import android.view.View;

import app.core2.Lazy;

/**
 * Click listeners handed from IH5ContainerService.addButtons to the container page, keyed by the
 * id the page's intent carries.
 */
public class H5ListenerRegistry {

    public static final Lazy<H5ListenerRegistry> INSTANCE = new Lazy<H5ListenerRegistry>() {
        @Override
        public H5ListenerRegistry create() {
            return new H5ListenerRegistry();
        }
    };

    public final SparseArray<View.OnClickListener> menuClickListeners = new SparseArray<>();
    public final SparseArray<View.OnClickListener> backClickListeners = new SparseArray<>();

    public static H5ListenerRegistry getInstance() {
        return INSTANCE.get();
    }
}
