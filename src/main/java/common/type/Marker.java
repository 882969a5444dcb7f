/*
 * Generic marker interface with no members that carries only its type parameter.
 */
package common.type;

public interface Marker<T> {
}
