/*
 * Holds three generated string ids, cancel, preview_image and save_image, under their generated
 * names.
 */
package app.resources;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class DownloadManager {
    public static final int cancel = R.string.cancel;
    public static final int preview_image = R.string.preview_image;
    public static final int save_image = R.string.save_image;
}
