/*
 * Re-exposes one generated color id, UEM_blue, under its generated name.
 */
package app.resources;

import com.tencent.ioa.R;

/** R.color ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class ColorRes {
    public static final int UEM_blue = R.color.UEM_blue;
}
