/*
 * Carries one simple dialog's texts and click listeners as public mutable fields with no logic;
 * callers fill them and the dialog layout reads them.
 */
package com.tencent.temm.basemodule.ui.base.viewmodel;

import android.view.View;

/**
 * What the simple dialog layout shows: a title, a message and up to two buttons with their
 * listeners. An empty text hides its view.
 */
public class DialogViewModel {
    public String title;
    public String message;
    public String firstButtonText;
    public String secondButtonText;
    public View.OnClickListener firstButtonListener;
    public View.OnClickListener secondButtonListener;
}
