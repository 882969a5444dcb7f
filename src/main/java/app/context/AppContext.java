/*
 * Holds an Android Context in a public, mutable field so one object can pass it around.
 */
package app.context;

import android.content.Context;

public class AppContext {
    public Context context;

    public AppContext(Context context) {
        this.context = context;
    }
}
