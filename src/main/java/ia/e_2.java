/*
 * Combines z_2 and p_2, and its g() returns the backing g_2 channel.
 */
package ia;

import ga.z_2;

/**
 * 协程作用域与通道的组合接口。
 *
 */
public interface e_2<E> extends z_2, p_2<E> {
	g_2<E> g();
}
