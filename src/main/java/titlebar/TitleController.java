/*
 * Keeps the page's title TextView, fixed at construction, for the code that writes the title.
 */
package titlebar;

import android.widget.TextView;

/**
 * The title view of the page that hosts a web view (setTitle writes it).
 */
public class TitleController {

    public final TextView titleView;

    public TitleController(TextView titleView) {
        this.titleView = titleView;
    }
}
