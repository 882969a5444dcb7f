/*
 * Holds one generated string id, default_watermark, under its generated name.
 */
package app.resources3;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class MidManager {
    public static final int default_watermark = R.string.default_watermark;
}
