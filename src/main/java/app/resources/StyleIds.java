/*
 * Re-exposes three generated style ids for dialogs: a bottom dialog, its animation and a general
 * dialog animation.
 */
package app.resources;

import com.tencent.ioa.R;

/** R.style ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StyleIds {
    public static final int BottomDialog = R.style.BottomDialog;
    public static final int BottomDialogAnimation = R.style.BottomDialogAnimation;
    public static final int DialogAnimation = R.style.DialogAnimation;
}
