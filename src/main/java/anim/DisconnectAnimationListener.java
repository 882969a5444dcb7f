/*
 * Attached to the disconnecting animation; when that animation finishes, the card falls back to
 * the check view unless the state has moved on to something newer.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tencent.ioa.impl.databinding.LayoutMainCardModeSafeBinding;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

import enums.ConnectState;

/**
 * When the disconnecting animation ends, the card shows the not-connected state, unless a new
 * connect has started meanwhile.
 */
public final class DisconnectAnimationListener extends AnimatorListenerAdapter {
    public final MainFragmentViewModel viewModel;
    public final LayoutMainCardModeSafeBinding binding;

    public DisconnectAnimationListener(MainFragmentViewModel viewModel, LayoutMainCardModeSafeBinding binding) {
        this.viewModel = viewModel;
        this.binding = binding;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ConnectState state = viewModel.accelerationState.getValue().runState.getValue();
        // A null state counts as not connected; any other state belongs to a newer change, so the
        // card is left as it is.
        if (state == null || state == ConnectState.DISCONNECTING || state == ConnectState.DISCONNECTED) {
            AnimationStateMapper.show(binding, binding.checkAnimation);
        }
    }
}
