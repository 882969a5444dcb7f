// Stand-in for the SM crypto SDK's small secure store (the maker's SDK, not served here): reads a
// named value from the app's "sm_storage" preferences (SmContext's context); null when absent.
package sm;

import android.content.Context;

public class SmStorage {
    public static final String PREFS = "sm_storage";

    public static String read(String name) {
        Context context = SmContext.Holder.INSTANCE.context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(name, null);
    }
}
