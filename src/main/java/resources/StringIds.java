/*
 * Six string resource ids copied from R.string. Each is an int id only; Context.getString turns it
 * into text for the device's current locale.
 */
package resources;

import com.tencent.ioa.R;

/** R.string ids that this code reads, as aapt gives them in com.tencent.ioa.R. */
public final class StringIds {
    public static final int title_audio = R.string.title_audio;
    public static final int title_audios = R.string.title_audios;
    public static final int title_camera = R.string.title_camera;
    public static final int title_image = R.string.title_image;
    public static final int title_video = R.string.title_video;
    public static final int title_videos = R.string.title_videos;
}
