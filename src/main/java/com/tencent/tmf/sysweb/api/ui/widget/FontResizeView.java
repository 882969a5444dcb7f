package com.tencent.tmf.sysweb.api.ui.widget;

/**
 * The font size picker of the web container; e_2 is told of the size the user picks.
 */
public class FontResizeView {

    public interface e_2 {
    }
}
