/*
 * Two style resource ids, each a static final copy of the same-named R.style field.
 */
package res;

import com.tencent.ioa.R;

/** R.style ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StyleIds {
    public static final int PswRequireTextChecked = R.style.PswRequireTextChecked;
    public static final int PswRequireTextNoChecked = R.style.PswRequireTextNoChecked;
}
