package app.function;

import t9.a;

/**
 * Names seven parameter types and a result R, but adds no method of its own to a<R>.
 */
public interface Function7<P1, P2, P3, P4, P5, P6, P7, R> extends a<R> {
}
