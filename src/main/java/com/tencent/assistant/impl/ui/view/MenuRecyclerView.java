/*
 * A RecyclerView that supplies context-menu info naming the adapter position of the child that
 * asked for a context menu. showContextMenuForChild records that info before passing the request
 * on to the base class, so getContextMenuInfo returns it afterwards.
 */
package com.tencent.assistant.impl.ui.view;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MenuRecyclerView extends RecyclerView {

    /**
     * Holds the info from the last showContextMenuForChild call that found an adapter position;
     * null before any such call.
     */
    public MenuInfo contextMenuInfo;

    public MenuRecyclerView(@NonNull Context context) {
        super(context);
    }

    @Nullable
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        final int index = indexOfChild(originalView);
        // Only direct children are handled; a view elsewhere in the tree, or a child without an
        // adapter position, shows no menu.
        if (index == -1) {
            return false;
        }
        final int position = getChildAdapterPosition(originalView);
        if (position >= 0) {
            long id = getAdapter().getItemId(position);
            contextMenuInfo = new MenuInfo(originalView, position, id);
            return super.showContextMenuForChild(originalView);
        }
        return false;
    }

    public class MenuInfo implements ContextMenu.ContextMenuInfo {

        public int position;

        public MenuInfo(View targetView, int position, long id) {
            this.position = position;
        }

    }
}
