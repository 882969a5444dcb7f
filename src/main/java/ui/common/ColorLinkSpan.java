/*
 * Clickable text span drawn in the UEM_blue color with no underline. Its click handler is empty,
 * so subclasses supply the behaviour.
 */
package ui.common;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.resources.ColorRes;

public class ColorLinkSpan extends ClickableSpan {
    public Context context;

    public ColorLinkSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The parent sets the link color and underline first; both are then overridden here.
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(ColorRes.UEM_blue));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {

    }
}
