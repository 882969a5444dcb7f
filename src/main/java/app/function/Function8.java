package app.function;

import t9.a;

/**
 * Names eight parameter types and a result R, but adds no method of its own to a<R>.
 */
public interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> extends a<R> {
}
