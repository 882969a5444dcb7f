/*
 * Has no behaviour of its own: whoever holds the dialog sets or replaces the listener field
 * directly.
 */
package com.tencent.uem.h5container.fontsize;

import com.tencent.tmf.sysweb.api.ui.widget.FontResizeView;

/**
 * The web container's font size dialog and the listener of the size picked in it.
 */
public class FontSizeDialog {

    public FontResizeView.OnFontSizeChangeListener fontChangeListener;
}
