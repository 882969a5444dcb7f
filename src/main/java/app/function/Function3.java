package app.function;

import t9.a;

/**
 * A three-argument callback whose invoke maps P1, P2 and P3 to an R. It extends a<R>.
 */
public interface Function3<P1, P2, P3, R> extends a<R> {
    R invoke(P1 p1, P2 p2, P3 p3);
}
