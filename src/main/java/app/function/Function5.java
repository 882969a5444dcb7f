package app.function;

import t9.a;

/**
 * Names five parameter types and a result R, but adds no method of its own to a<R>.
 */
public interface Function5<P1, P2, P3, P4, P5, R> extends a<R> {
}
