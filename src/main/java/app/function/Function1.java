/*
 * A one-argument callback whose invoke turns a P1 into an R. It extends a<R>.
 */
package app.function;

import t9.a;

public interface Function1<P1, R> extends a<R> {
    R invoke(P1 p1);
}
