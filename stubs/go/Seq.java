// Stand-in for the gomobile runtime's Seq (the Java side of the Go bindings, which can't be had
// here): it keeps the Android context and counts the references that the Go-side proxies hold.
package go;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike gomobile's Seq, initialising this class loads no native library, and reference counts are
 * never released.
 */
public class Seq {

    /** A Java proxy of a Go object. */
    public interface Proxy {
        int incRefnum();
    }

    private static Context context;
    private static final Map<Integer, Integer> goRefs = new HashMap<>();

    private Seq() {
    }

    /** Forces class initialisation. */
    public static void touch() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        if (!goRefs.containsKey(refnum)) {
            goRefs.put(refnum, 1);
        }
    }

    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        Integer count = goRefs.get(refnum);
        goRefs.put(refnum, count == null ? 1 : count + 1);
    }
}
