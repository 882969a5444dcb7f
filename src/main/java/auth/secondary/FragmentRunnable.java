/*
 * Wraps a CheckFingerFragment so that the static CheckFingerFragment.finishAfterDelay call, with
 * that fragment as its argument, can be handed to anything that runs a Runnable.
 */
package auth.secondary;

import com.tencent.temm.mummodule.secondarypsw.CheckFingerFragment;

public class FragmentRunnable implements Runnable {
    public final CheckFingerFragment fragment;

    public FragmentRunnable(CheckFingerFragment checkFingerFragment) {
        this.fragment = checkFingerFragment;
    }

    @Override
    public void run() {
        CheckFingerFragment.finishAfterDelay(this.fragment);
    }
}
