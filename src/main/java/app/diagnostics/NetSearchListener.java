/*
 * Filters the NetFragment's list on each text change; on submit it hides the keyboard and then
 * filters by the same query. Returning true marks both events as handled.
 */
package app.diagnostics;

import com.tencent.assistant.impl.ui.connector.SimpleOnQueryTextListener;
import com.tencent.assistant.impl.ui.fragment.NetFragment;

public class NetSearchListener extends SimpleOnQueryTextListener {

    public final NetFragment fragment;

    public NetSearchListener(NetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        NetFragment.applyFilter(fragment, newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.hideKeyboard();
        NetFragment.applyFilter(fragment, query);
        return true;
    }
}
