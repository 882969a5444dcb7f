/*
 * Loads bitmaps for "res:<id>" uris. It takes Resources from the request options, falling back to
 * the app context, parses the id out of the uri and decodes it with the inherited decodeResource.
 * loadBitmaps wraps that result in a list of zero or one bitmap.
 */
package app.icon;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ResourceRequestHandler extends BitmapTask {

    public ResourceRequestHandler(ImageRequest request) {
        super(request);
    }

    @Override
    public Bitmap loadBitmap(ImageRequest2 data) throws Exception{
        Resources r = this.request != null && this.request.options != null ? this.request.options.resources : null;
        if (r == null) {
            r = ImageApp.context.getResources();
        }

        // "res:123" gives 123; a non-numeric remainder throws NumberFormatException.
        int id = Integer.parseInt(data.uri.toString().replace("res:", ""));
        return decodeResource(r, id, data);
    }

    @Override
    public List<Bitmap> loadBitmaps(ImageRequest2 data) throws Exception{
        List<Bitmap> result = new ArrayList<>();
        Bitmap bitmap = loadBitmap(data);
        if(bitmap != null) {
            result.add(bitmap);
        }
        return result;
    }
}
