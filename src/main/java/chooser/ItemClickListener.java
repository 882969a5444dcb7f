/*
 * Receives the file chooser sheet entry the user tapped.
 */
package chooser;

public interface ItemClickListener {
    void onItemClick(ChooserItem item);
}
