package update.ui;

import com.tencent.temm.updatemodel.version.view.UpdateFragment;

public class RetryRunnable implements Runnable{
    public final UpdateFragment fragment;

    public RetryRunnable(UpdateFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Shows the update's state again, using updateInfo as it is when run, not when built.
        fragment.viewModel.bindUpdateInfo(fragment.updateInfo);
    }
}
