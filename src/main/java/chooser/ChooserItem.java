package chooser;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One choice of the file chooser sheet: its title (and title string id), icon and the intent it
 * starts.
 */
public class ChooserItem {

    public final int titleId;
    public final String title;
    public final Drawable icon;
    public final Intent intent;

    public ChooserItem(int titleId, String title, Drawable icon, Intent intent) {
        this.titleId = titleId;
        this.title = title;
        this.icon = icon;
        this.intent = intent;
    }
}
