package app.function;

import t9.a;

/**
 * A two-argument callback whose invoke combines a P1 and a P2 into an R. It extends a<R>.
 */
public interface Function2<P1, P2, R> extends a<R> {
    R invoke(P1 p1, P2 p2);
}
