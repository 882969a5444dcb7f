/*
 * Immutable description of an image to load: its URI, target size, corner radius and the Resources
 * to decode against. The constructor accepts crop, rotation and priority options too, but keeps
 * only these five values.
 */
package app.icon;

import android.content.res.Resources;
import android.net.Uri;

public final class ImageRequest2 {
    public final Uri uri;
    public final int targetWidth;
    public final int targetHeight;
    public final int radius;
    public final Resources resources;

    public ImageRequest2(Resources resources, Uri uri, int targetWidth, int targetHeight, int radius,
                         boolean centerCrop, boolean centerInside, boolean onlyScaleDown,
                         int priority, boolean trackTransformed,
                         double rotationDegrees,
                         int rotationPivotX, int rotationPivotY, boolean hasRotationPivot) {
        this.resources = resources;
        this.uri = uri;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.radius = radius;
    }

    /**
     * Both dimensions must be positive. decodeStream uses this to decide whether to probe the
     * bounds and subsample before the full decode.
     */
    public boolean hasSize() {
        return targetWidth > 0 && targetHeight > 0;
    }

    @Override
    public String toString() {
        return "Request{" + uri +
                " resize(" + targetWidth + "," + targetHeight + ") " +
                "radius(" + radius + ")" +
                '}';
    }
}
