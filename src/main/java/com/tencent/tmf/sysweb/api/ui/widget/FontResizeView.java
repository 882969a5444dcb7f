/*
 * Holds only the listener interface; no drawing or state lives in this class.
 */
package com.tencent.tmf.sysweb.api.ui.widget;

/**
 * The font size picker of the web container; OnFontSizeChangeListener is told of the size the user picks.
 */
public class FontResizeView {

    public interface OnFontSizeChangeListener {
    }
}
