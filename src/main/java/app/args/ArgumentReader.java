/*
 * Reads positional string arguments from a shared list and parses them as ints or booleans,
 * falling back to a caller default.
 */
package app.args;

import android.text.TextUtils;

import java.util.ArrayList;

public class ArgumentReader {

    public ArrayList<String> values = null;
    public int index = 0;

    public ArgumentReader(int index, ArrayList<String> values) {
        this.index = index;
        this.values = values;
    }

    /**
     * Bounds-checks against the count field, not against the list size: with the count set to 3,
     * get(2) returns the third value and get(3) returns null. A count of 0 makes every lookup
     * return null.
     */
    public final String get(int index) {
        int count = this.index;
        if (count > 0 && --count >= index) {
            return this.values.get(index);
        }
        return null;
    }

    /**
     * Any integer other than 0 is true. Null, empty or non-numeric text keeps defValue; a parse
     * failure is printed, not thrown.
     */
    public boolean getBoolean(int index, boolean defValue) {
        String value = get(index);
        if (!TextUtils.isEmpty(value)) {
            try {
                defValue = Integer.valueOf(value) != 0;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return defValue;
    }

    /**
     * Same fallback as getBoolean: unparsable text such as "1.5" logs the exception and returns
     * defValue.
     */
    public int getInt(int index, int defValue) {
        String value = get(index);
        if (!TextUtils.isEmpty(value)) {
            try {
                defValue = Integer.valueOf(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return defValue;
    }

}
