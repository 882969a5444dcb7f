/*
 * Request bound to an ImageView target. A loaded bitmap is shown as the view's image or, when
 * isBackground is set, as its background; on error the placeholder is shown the same way. All
 * other state is passed straight to the ImageRequest constructor.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.List;

public class ImageViewAction extends ImageRequest<ImageView> {

    public boolean isBackground = false;
    /**
     * Applied to each bitmap before display. Left at 0 it equals Bitmap.DENSITY_NONE, so the
     * bitmap is drawn without density scaling.
     */
    public int density;

    public ImageViewAction(ImageLoader loader, ImageView target, boolean noCache,
                           ImageRequest2 request,
                           boolean crossFade, long crossFadeDuration,
                           boolean setPlaceholderEnabled, Drawable placeholderDrawable,
                           String key, boolean skipMemoryCache,
                           boolean skipDiskCache,
                           int loadedFrom, boolean loadFromHttp,
                           double zoom) {
        super(loader, target, noCache, request, crossFade, crossFadeDuration,
                setPlaceholderEnabled, placeholderDrawable, key, skipMemoryCache,
                skipDiskCache,
                loadedFrom, loadFromHttp, zoom);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        ImageView target = getTarget();
        // A null target leaves no view to update, so the result is dropped.
        if (target == null) {
            return;
        }
        bitmap.setDensity(density);
        if (isBackground) {
            target.setBackgroundDrawable(
                    new BitmapDrawable(target.getContext().getResources(), bitmap));
        } else {
            target.setImageBitmap(bitmap);
        }
    }

    /**
     * Multi-frame results are ignored by this action.
     */
    @Override
    public void onBitmapsLoaded(List<Bitmap> bitmaps) {

    }

    @Override
    public void onError(int errorCode) {
        ImageView target = getTarget();
        if (target == null) {
            return;
        }
        // With no placeholder the view keeps whatever it showed before.
        if (placeholder != null) {
            if (isBackground) {
                target.setBackgroundDrawable(placeholder);
            } else {
                target.setImageDrawable(placeholder);
            }
        }
    }
}
