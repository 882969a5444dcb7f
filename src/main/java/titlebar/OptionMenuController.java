/*
 * Wraps the menu View given at construction; the field can't be reassigned afterwards.
 */
package titlebar;

import android.view.View;

/**
 * The option menu button of the page that hosts a web view (show/hideOptionMenu toggle it).
 */
public class OptionMenuController {

    public final View menuView;

    public OptionMenuController(View menuView) {
        this.menuView = menuView;
    }
}
