/*
 * Observes the status of the NGN configuration fetch and mirrors it into the main view model's
 * acceleration state. For each status it may update the run state, sets the loading flag and logs.
 * For failure and success it also posts a runnable to the fragment's handler, and that runnable
 * switches the displayed card.
 */
package app.fragment.listener;

import androidx.lifecycle.Observer;

import com.tencent.ioa.main.ui.fragment.MainFragment;

import app.log.AppLogger;
import app.settings2.AccelerationState;
import enums.ConnectState;

public class NgnStateObserver implements Observer {
    public final MainFragment fragment;

    public NgnStateObserver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        AccelerationState.FetchStatus status = (AccelerationState.FetchStatus) o;
        // A null value returns early without touching any state.
        if (status == null) {
            return;
        }
        if (status == AccelerationState.FetchStatus.GETTING) {
            AppLogger.info("Main_MainFragment", "正在拉取NGN配置信息");
            // The run state is left alone while it is RUNNING or CONNECT_SUCCESS, so a fetch never
            // sets an active connection back to LOADING or INIT; for example, RUNNING stays
            // RUNNING while INIT becomes LOADING.
            if (fragment.mainViewModel.accelerationState.getValue().runState.getValue() != ConnectState.RUNNING
                    && fragment.mainViewModel.accelerationState.getValue().runState.getValue() != ConnectState.CONNECT_SUCCESS) {
                fragment.mainViewModel.accelerationState.getValue().runState.setValue(ConnectState.LOADING);
            }
            fragment.mainViewModel.accelerationState.getValue().loadingSdpConfig.setValue(Boolean.valueOf(true));
        } else if (status == AccelerationState.FetchStatus.FAIL) {
            if (fragment.mainViewModel.accelerationState.getValue().runState.getValue() != ConnectState.RUNNING
                    && fragment.mainViewModel.accelerationState.getValue().runState.getValue() != ConnectState.CONNECT_SUCCESS) {
                fragment.mainViewModel.accelerationState.getValue().runState.setValue(ConnectState.INIT);
            }
            fragment.mainViewModel.accelerationState.getValue().loadingSdpConfig.setValue(Boolean.valueOf(false));
            AppLogger.info("Main_MainFragment", "拉取NGN配置信息失败");
            // The card switch is posted to the handler rather than done inline, and the runnable
            // reaches the fragment through this observer.
            fragment.handler.post(new SdpConfigFailRunnable(this));
        } else if (status == AccelerationState.FetchStatus.SUCCESS) {
            if (fragment.mainViewModel.accelerationState.getValue().runState.getValue() != ConnectState.RUNNING
                    && fragment.mainViewModel.accelerationState.getValue().runState.getValue() != ConnectState.CONNECT_SUCCESS) {
                fragment.mainViewModel.accelerationState.getValue().runState.setValue(ConnectState.INIT);
            }
            fragment.mainViewModel.accelerationState.getValue().loadingSdpConfig.setValue(Boolean.valueOf(false));
            // Only SUCCESS sets ngnConfigFetched; a failed fetch leaves its earlier value.
            fragment.mainViewModel.accelerationState.getValue().ngnConfigFetched.setValue(Boolean.valueOf(true));
            AppLogger.info("Main_MainFragment", "拉取NGN配置信息成功");
            fragment.handler.post(new SdpConfigSuccessRunnable(this));
        }
    }
}
