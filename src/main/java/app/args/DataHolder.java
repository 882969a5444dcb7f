/*
 * Holds a fixed table of eight ints and a record type that carries a creation timestamp and an
 * integer list.
 */
package app.args;

import java.util.ArrayList;
import java.util.List;

public class DataHolder {
    public static final int[] numbers = new int[]{
            1, 2, 3, 4, 5, 6, 7, 8
    };

    public static class Record {
        /**
         * Set once at construction to the current epoch milliseconds, as decimal text.
         */
        public String timestamp = "" + System.currentTimeMillis();
        public List<Integer> items = new ArrayList<>();
    }
}
