package com.tencent.assistant.impl.ui.connector;

import android.view.MenuItem;

/**
 * Lets a menu action view expand and collapse; subclasses react to the events they need.
 */
public class SimpleOnActionExpandListener implements MenuItem.OnActionExpandListener {

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return true;
    }
}
