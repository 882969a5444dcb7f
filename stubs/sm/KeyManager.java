// Stand-in for the SM crypto SDK's key manager (the maker's SDK, not served here): one instance
// per process, bound to the app context and the key-store path; keys are the key parts that
// SmContext.checkKmsFile accepted.
package sm;

import android.content.Context;

public class KeyManager {
    public static volatile KeyManager instance;

    public final Context context;
    public final String kmsPath;
    public final SmContext smContext = SmContext.Holder.INSTANCE;
    public Object[] keys;

    public KeyManager(Context context, String kmsPath) {
        this.context = context;
        this.kmsPath = kmsPath;
    }
}
