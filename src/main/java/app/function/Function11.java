/*
 * Names eleven parameter types and a result R, but adds no method of its own to a<R>.
 */
package app.function;

import t9.a;

public interface Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends a<R> {
}
