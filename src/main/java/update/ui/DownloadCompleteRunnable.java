/*
 * Hides the update button's progress bar and has the view model rebind fragment.updateInfo; it
 * changes views, so it must run on the main thread.
 */
package update.ui;

import android.view.View;

import com.tencent.temm.updatemodel.version.view.UpdateFragment;

/**
 * After a checked download: hides the progress bar and shows the update's new state (to install).
 */
public class DownloadCompleteRunnable implements Runnable {
    public final UpdateFragment fragment;

    public DownloadCompleteRunnable(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.binding.updateButton.progressBar.setVisibility(View.GONE);
        fragment.viewModel.bindUpdateInfo(fragment.updateInfo);
    }
}
