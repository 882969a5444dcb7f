/*
 * Empty generic interface bounded to ScanItem types that carries only the type parameter.
 */
package scan.item;

public interface ScanItemHolder<T extends ScanItem> {
}
