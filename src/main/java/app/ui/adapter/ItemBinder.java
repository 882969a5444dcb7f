/*
 * Base for list items that pair a data object with a layout resource. Subclasses supply the layout
 * and bind the data to views from the adapter's pool.
 */
package app.ui.adapter;

import androidx.annotation.LayoutRes;

import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;

public abstract class ItemBinder<T> {

    public T data;
    public Object extra;

    public ItemBinder(T data) {
        this.data = data;
    }

    @LayoutRes
    public abstract int getLayoutRes();
    public abstract void bindView(int position, UniversalAdapter.ViewPool holder, T data);

}
