package update.ui;

import com.tencent.temm.updatemodel.version.view.UpdateFragment;

public class RetryRunnable implements Runnable{
    public final UpdateFragment fragment;

    public RetryRunnable(UpdateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Restarts the update using updateInfo as it is when run, not when built.
        fragment.viewModel.startUpdate(fragment.updateInfo);
    }
}
