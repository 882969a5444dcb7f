/*
 * Sets the update button's label to the "continue" string, read from the fragment's resources when
 * run.
 */
package update.ui;

import com.tencent.temm.updatemodel.version.view.UpdateFragment;

import app.res.StringIds;

public class ContinueTextRunnable implements Runnable {
    public final UpdateFragment fragment;

    public ContinueTextRunnable(UpdateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.binding.updateButton.setButtonText(fragment.getString(StringIds.version_update_continue));
    }
}
