// Stand-in for the play-services object-wrapper interface: an object handed across as a binder.
package dynamic;

import android.os.IInterface;

public interface WrappedObject extends IInterface {
}
