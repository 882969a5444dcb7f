/*
 * A callback that takes no arguments and returns R. It extends a<R>.
 */
package app.function;

import t9.a;

public interface Function0<R> extends a<R> {
    R invoke();
}
