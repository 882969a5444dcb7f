/*
 * Reports an ImageView's scale type as a single "scaleType" item for the inspector list.
 */
package app.inspector;

import android.view.View;
import android.widget.ImageView;

import app.viewitem.ViewItemProvider;
import view.offset.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Inspector for {@link ImageView} — shows scale type.
 */
public class ScaleTypeInspector implements ViewItemProvider {

    @Override
    public List<Item> buildItems(View view) {
        // The view must be an ImageView or the cast throws ClassCastException.
        ImageView img = (ImageView) view;
        List<Item> list = new ArrayList<>();
        String scaleType;
        // Each listed constant maps to its own name, so CENTER_CROP gives "CENTER_CROP"; any
        // constant not listed becomes "OTHER".
        switch (img.getScaleType()) {
            case CENTER:         scaleType = "CENTER"; break;
            case CENTER_CROP:    scaleType = "CENTER_CROP"; break;
            case CENTER_INSIDE:  scaleType = "CENTER_INSIDE"; break;
            case FIT_CENTER:     scaleType = "FIT_CENTER"; break;
            case FIT_START:      scaleType = "FIT_START"; break;
            case FIT_END:        scaleType = "FIT_END"; break;
            case FIT_XY:         scaleType = "FIT_XY"; break;
            case MATRIX:         scaleType = "MATRIX"; break;
            default:             scaleType = "OTHER"; break;
        }
        list.add(new Item("scaleType", scaleType, 0x13));
        return list;
    }
}
