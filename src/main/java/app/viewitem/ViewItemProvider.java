/*
 * Contract for turning a view of type T into a list of Item entries.
 */
package app.viewitem;

import android.view.View;

import view.offset.Item;

import java.util.List;

public interface ViewItemProvider<T extends View> {

    List<Item> buildItems(T view);

}
