/*
 * Fourteen string resource ids copied from R.string. Each field is a static final int set once
 * when the class loads, so reading Strings.permission_tel yields exactly R.string.permission_tel.
 * They are ids, not text: Context.getString or Resources.getString turns one into the string for
 * the current locale, and an id with no matching resource makes those calls throw
 * Resources.NotFoundException.
 */
package resources;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class Strings {
    public static final int permission_allow = R.string.permission_allow;
    public static final int permission_audio = R.string.permission_audio;
    public static final int permission_camera = R.string.permission_camera;
    public static final int permission_copy = R.string.permission_copy;
    public static final int permission_deeplink = R.string.permission_deeplink;
    public static final int permission_email = R.string.permission_email;
    public static final int permission_gallery = R.string.permission_gallery;
    public static final int permission_location = R.string.permission_location;
    public static final int permission_map = R.string.permission_map;
    public static final int permission_reject = R.string.permission_reject;
    public static final int permission_share = R.string.permission_share;
    public static final int permission_storage = R.string.permission_storage;
    public static final int permission_tel = R.string.permission_tel;
    public static final int permission_tips = R.string.permission_tips;
}
