package app.function;

import t9.a;

/**
 * A four-argument callback whose invoke maps P1 through P4 to an R. It extends a<R>.
 */
public interface Function4<P1, P2, P3, P4, R> extends a<R> {
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
