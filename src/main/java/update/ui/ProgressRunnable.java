/*
 * Shows download progress on the update button, setting both its "N%" label and its progress bar
 * to the given value.
 */
package update.ui;

import android.view.View;

import com.tencent.temm.updatemodel.version.view.LoadingProgressButton;
import com.tencent.temm.updatemodel.version.view.UpdateFragment;

public class ProgressRunnable implements Runnable {
    public final UpdateFragment fragment;
    public final int progress;

    public ProgressRunnable(UpdateFragment fragment, int progress){
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void run() {
        fragment.binding.updateButton.setButtonText(progress + "%");

        LoadingProgressButton button = fragment.binding.updateButton;

        // 显示并更新进度条
        button.progressBar.setVisibility(View.VISIBLE);
        button.progressBar.setProgress(progress);
    }
}
