/*
 * Reports a ViewGroup as three string items in a fixed order: child count, clip-children flag and
 * will-not-draw flag, e.g. "3", "true", "false".
 */
package app.inspector;

import android.view.View;
import android.view.ViewGroup;

import app.viewitem.ViewItemProvider;
import view.offset.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Inspector for {@link ViewGroup} — shows child count, clip state and draw flag.
 */
public class ViewGroupInspector implements ViewItemProvider {

    @Override
    public List<Item> buildItems(View view) {
        // Throws ClassCastException for a view that is not a ViewGroup.
        ViewGroup vg = (ViewGroup) view;
        List<Item> list = new ArrayList<>();
        list.add(new Item("childCount", String.valueOf(vg.getChildCount())));
        list.add(new Item("clipChildren", String.valueOf(vg.getClipChildren())));
        list.add(new Item("willNotDraw", String.valueOf(vg.willNotDraw())));
        return list;
    }
}
