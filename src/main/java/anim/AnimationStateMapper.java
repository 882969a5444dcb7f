/*
 * Maps a tunnel state to one of the safe card's seven animation views and makes that view the only
 * one visible and playing. apply is the entry point for state changes. It does nothing while the
 * static icon is up, and it defers a connected state while the connecting loop runs, leaving that
 * switch to ConnectingAnimationListener. The two animation listeners also call viewFor and show,
 * so all view switching passes through show.
 */
package anim;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.ioa.impl.databinding.LayoutMainCardModeSafeBinding;

import enums.ConnectState;

/**
 * Picks the one animation of the safe card that matches the tunnel state: not connected (static),
 * connecting (loop), connected (once), running (loop), disconnecting (once), error (once), loading
 * (loop). Without a licence the card shows its static icon and no animation.
 */
public final class AnimationStateMapper {

    private AnimationStateMapper() {
    }

    public static void apply(ConnectState state, LayoutMainCardModeSafeBinding binding) {
        // A visible static icon stands for the no-licence case, so no animation view is touched.
        if (binding.safeIcon.getVisibility() == View.VISIBLE) {
            return;
        }
        // A connect that finishes while the connecting loop plays waits for the loop's cycle
        // end; ConnectingAnimationListener switches then.
        if (state == ConnectState.CONNECT_SUCCESS && binding.mainCardSafeShield.getVisibility() == View.VISIBLE
                && binding.mainCardSafeShield.isAnimating()) {
            return;
        }
        show(binding, viewFor(state, binding));
    }

    public static LottieAnimationView viewFor(ConnectState state, LayoutMainCardModeSafeBinding binding) {
        switch (state) {
            case CONNECTING:
                return binding.mainCardSafeShield;
            case CONNECT_SUCCESS:
                return binding.headerAnimation;
            case RUNNING:
                return binding.loadingAnimation;
            case DISCONNECTING:
                return binding.pulseAnimation;
            case ERROR:
                return binding.glowAnimation;
            case LOADING:
                return binding.ringAnimation;
            // Every state not listed here, the not-connected one included, falls back to the check
            // animation.
            default:
                return binding.checkAnimation;
        }
    }

    public static void show(LayoutMainCardModeSafeBinding binding, LottieAnimationView target) {
        // Every animation view of the card has to be in this list; a view missing here would stay
        // visible beside the target.
        LottieAnimationView[] all = {binding.checkAnimation, binding.mainCardSafeShield, binding.headerAnimation,
                binding.loadingAnimation, binding.pulseAnimation, binding.glowAnimation, binding.ringAnimation};
        for (LottieAnimationView view : all) {
            if (view != target) {
                view.cancelAnimation();
                view.setVisibility(View.GONE);
            }
        }
        target.setVisibility(View.VISIBLE);
        // A target that is already playing, as when the same state arrives twice, keeps running
        // instead of restarting from zero.
        if (!target.isAnimating()) {
            target.setProgress(0f);
            target.playAnimation();
        }
    }
}
