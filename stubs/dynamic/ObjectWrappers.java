// Stand-in for the play-services object wrapper: wraps a local object in a binder and unwraps it
// again (only wrappers made in this process can be unwrapped).
package dynamic;

import android.os.Binder;
import android.os.IBinder;

public final class ObjectWrappers extends Binder implements WrappedObject {
    private final Object value;

    private ObjectWrappers(Object value) {
        this.value = value;
    }

    public static WrappedObject wrap(Object value) {
        return new ObjectWrappers(value);
    }

    /**
     * Play services reads a foreign binder's single field by reflection; this stub throws instead.
     */
    public static Object unwrap(WrappedObject wrapped) {
        if (wrapped instanceof ObjectWrappers) {
            return ((ObjectWrappers) wrapped).value;
        }
        throw new IllegalArgumentException("not a local wrapper");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
