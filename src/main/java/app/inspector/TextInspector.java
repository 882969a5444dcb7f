/*
 * Turns a text view's text, size, colour and line limit into four name/value rows for an inspector
 * panel.
 */
package app.inspector;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.viewitem.ViewItemProvider;
import view.offset.Item;

/**
 * Inspector for {@link TextView} — shows text, size, colour and line limit.
 */
public class TextInspector implements ViewItemProvider {

    @Override
    public List<Item> buildItems(View view) {
        // The view must be a TextView, or this cast fails.
        TextView text = (TextView) view;
        List<Item> list = new ArrayList<>();
        list.add(new Item("text", String.valueOf(text.getText())));
        // getTextSize returns raw pixels, not scaled points, which is why px is appended.
        list.add(new Item("textSize", text.getTextSize() + "px"));
        // Eight hex digits with alpha first, so opaque red prints as #FFFF0000.
        list.add(new Item("textColor", String.format("#%08X", text.getCurrentTextColor())));
        list.add(new Item("maxLines", String.valueOf(text.getMaxLines())));
        return list;
    }
}
