/*
 * Listens on the connecting loop and, at each cycle boundary, hands over to the animation of
 * whatever state the view model now holds, so the switch happens between cycles.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.tencent.ioa.impl.databinding.LayoutMainCardModeSafeBinding;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;

import enums.ConnectState;

/**
 * On each cycle end of the connecting loop, moves on to the animation of the state reached
 * meanwhile (connected, error, ...).
 */
public final class ConnectingAnimationListener extends AnimatorListenerAdapter {
    public final LayoutMainCardModeSafeBinding binding;
    public final MainFragmentViewModel viewModel;

    public ConnectingAnimationListener(LayoutMainCardModeSafeBinding binding, MainFragmentViewModel viewModel) {
        this.binding = binding;
        this.viewModel = viewModel;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // The state is read at each repeat, so the latest one wins even if several changes came
        // during one cycle.
        ConnectState state = viewModel.accelerationState.getValue().runState.getValue();
        // While the state is still connecting, or not set yet, the loop simply repeats; once
        // another view is chosen, show cancels and hides the loop.
        if (state != null && state != ConnectState.CONNECTING) {
            AnimationStateMapper.show(binding, AnimationStateMapper.viewFor(state, binding));
        }
    }
}
