/*
 * Decides whether a value counts as empty: null, a zero-length array or char sequence, or an empty
 * collection, map or Android array-map or sparse container. isEmpty and isNotEmpty both delegate
 * to isEmpty2, so all type checks live in one place, and an object of any other type is never
 * empty.
 */
package app.core2;

import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.collection.SimpleArrayMap;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * check object is empty or not
 *
 */
public final class EmptyUtils {
    public static final class NoInstance implements Serializable {
        private static final long serialVersionUID = -8403296043845645186L;

        private NoInstance() {
        }
    }
    static {
        @SuppressWarnings("unused")
        NoInstance noInstance = new NoInstance();
    }

    /**
     * Converts via toString so any CharSequence works; whitespace-only input such as " " has
     * length 1 and is not empty.
     */
    public static boolean isStringEmpty(CharSequence string) {
        return string == null || string.toString().length() == 0;
    }


    public static boolean isEmpty2(Object object) {
        if (object == null) {
            return true;
        }
        // Array.getLength handles primitive and object arrays alike, e.g. new int[0] gives 0 and
        // returns true.
        if (object.getClass().isArray()) {
            if (Array.getLength(object) == 0) {
                return true;
            }
        }
        // Each check returns only on empty; a non-empty value of a matched type falls through the
        // later checks, none of which match it, and ends in false.
        if (object instanceof CharSequence) {
            if (object.toString().length() == 0) {
                return true;
            }
        }
        if (object instanceof Collection) {
            if (((Collection) object).isEmpty()) {
                return true;
            }
        }
        if (object instanceof Map) {
            if (((Map) object).isEmpty()) {
                return true;
            }
        }
        if (object instanceof SimpleArrayMap
                && ((SimpleArrayMap) object).isEmpty()) {
            return true;
        }
        // The sparse containers expose size() rather than isEmpty(), so emptiness is tested as
        // size() == 0.
        if (object instanceof SparseArray
                && ((SparseArray) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseBooleanArray
                && ((SparseBooleanArray) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseIntArray
                && ((SparseIntArray) object).size() == 0) {
            return true;
        }
        if (object instanceof SparseLongArray
                && ((SparseLongArray) object).size() == 0) {
            return true;
        }
        if (object instanceof LongSparseArray
                && ((LongSparseArray) object).size() == 0) {
            return true;
        }
        return object instanceof LongSparseArray
                && ((LongSparseArray) object).size() == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty2(obj);
    }

    public static boolean isEmpty(Object obj) {
        return isEmpty2(obj);
    }
}
