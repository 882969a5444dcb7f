/*
 * Holds four observable ints; the constructor takes its values in the order third, second, last,
 * first, and wraps each one in a new ObservableInt.
 */
package app.binding;

import androidx.databinding.ObservableInt;

public class IntStates {
    public ObservableInt first, second, third, last;

    public IntStates(int third, int second, int last, int first) {
        this.first = new ObservableInt(first);
        this.second = new ObservableInt(second);
        this.third = new ObservableInt(third);
        this.last = new ObservableInt(last);
    }
}
