/*
 * Resets the NetFragment's list when its search action view collapses; returning true lets the
 * collapse go ahead.
 */
package app.diagnostics;

import android.view.MenuItem;

import com.tencent.assistant.impl.ui.connector.SimpleOnActionExpandListener;
import com.tencent.assistant.impl.ui.fragment.NetFragment;

public class NetMenuListener extends SimpleOnActionExpandListener {

    public final NetFragment fragment;

    public NetMenuListener(NetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        fragment.resetList();
        return true;
    }
}
