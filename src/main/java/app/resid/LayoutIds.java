/*
 * Re-exposes eleven generated layout ids under their generated names. Each constant takes the
 * value of the matching generated field when this class initializes.
 */
package app.resid;

import com.tencent.ioa.R;

/** R.layout ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class LayoutIds {
    /**
     * Another class named LayoutIds, in app.resources, holds a different set of layouts, so the
     * import decides which ids a caller sees.
     */
    public static final int activity_qrcode_scan_main = R.layout.activity_qrcode_scan_main;
    public static final int fragment_check_finger = R.layout.fragment_check_finger;
    public static final int fragment_graphic_lock = R.layout.fragment_graphic_lock;
    public static final int fragment_login_account = R.layout.fragment_login_account;
    public static final int fragment_modify_password = R.layout.fragment_modify_password;
    public static final int fragment_set_finger = R.layout.fragment_set_finger;
    public static final int fragment_set_graphic_lock = R.layout.fragment_set_graphic_lock;
    public static final int layout_custom_dialog = R.layout.layout_custom_dialog;
    public static final int layout_login_dialog = R.layout.layout_login_dialog;
    public static final int layout_more_menu_dialog = R.layout.layout_more_menu_dialog;
    public static final int layout_psw_check_item = R.layout.layout_psw_check_item;
}
