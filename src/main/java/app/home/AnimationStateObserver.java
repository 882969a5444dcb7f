/*
 * Bridges the runState LiveData to the safe card's animations. Each emitted ConnectState is logged
 * by name and passed, with the card binding, to AnimationStateMapper.apply.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.tencent.ioa.impl.databinding.LayoutMainCardModeSafeBinding;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;
import anim.AnimationStateMapper;
import enums.ConnectState;
import app.log.AppLogger;

public final class AnimationStateObserver implements Observer {
    public final LayoutMainCardModeSafeBinding binding;
    public final MainFragmentViewModel model;
    public AnimationStateObserver(LayoutMainCardModeSafeBinding binding, MainFragmentViewModel viewModel) {
        this.binding = binding;
        this.model = viewModel;
    }
    @Override
    public void onChanged(Object o) {
        // The cast relies on initSafeCard registering this on runState, which carries
        // ConnectState; a null value would throw at state.name().
        ConnectState state = (ConnectState) o;
        AppLogger.info("TAG_HOME","iOA卡片动画变化，值为： " + state.name());
        AnimationStateMapper.apply(state, binding);
    }
}
