package com.tencent.assistant.impl.ui.connector;

import androidx.appcompat.widget.SearchView;

/**
 * Leaves query events to the search view; subclasses handle the ones they need.
 */
public class SimpleOnQueryTextListener implements SearchView.OnQueryTextListener {

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
