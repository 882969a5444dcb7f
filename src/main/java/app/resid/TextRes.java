/*
 * Re-exposes four generated style ids under their generated names. The two PswRequireText styles
 * form a checked and an unchecked pair.
 */
package app.resid;

import com.tencent.ioa.R;

/** R.style ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class TextRes {
    public static final int LoginTipsDialog = R.style.LoginTipsDialog;
    public static final int MainFragVerifyDialog = R.style.MainFragVerifyDialog;
    public static final int PswRequireTextChecked = R.style.PswRequireTextChecked;
    public static final int PswRequireTextNoChecked = R.style.PswRequireTextNoChecked;
}
