/*
 * Holds the observable state of the tunnel connection screen. The constructor seeds its LiveData
 * from three things: the service's current connection flag, the start timestamp stored in
 * preferences, and the static disconnectError flag, which together pick RUNNING, ERROR or INIT for
 * runState. When already connected, it posts an UptimeTicker to the main looper; the ticker then
 * reposts itself each second to push elapsedSeconds into startTime. disconnectError and
 * elapsedSeconds are static, so every instance shares them.
 */
package app.settings2;

import android.content.Context;
import android.os.Handler;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import app.ngn.NgnService;
import app.util2.AppUtils;
import com.tencent.tmf.android.application.ContextHolder;
import enums.ConnectState;

public class AccelerationState {
    /**
     * 隧道是否因错误断开（错误时置 true，连接成功时置 false）
     */
    public static MutableLiveData<Boolean> disconnectError = new MutableLiveData<>(false);
    //  加速连接状态 -------------------------------------------

    public MutableLiveData<Boolean> connected;


    public MutableLiveData<FetchStatus> fetchStatus;


    public ObservableBoolean checking;


    public MutableLiveData<Boolean> lastRun;
    public MutableLiveData<Boolean> loadingSdpConfig;
    public MutableLiveData<Boolean> vpnSwitch;
    public MutableLiveData<RiskLevel> riskLevel;
    public MutableLiveData<Boolean> buttonEnabled;
    public MutableLiveData<Boolean> isBottom;
    /** Set while the secondary password is being verified before the tunnel starts. */
    public MutableLiveData<Boolean> verifying = new MutableLiveData<>(false);
    /** Set once the NGN config has been fetched. */
    public MutableLiveData<Boolean> ngnConfigFetched = new MutableLiveData<>(false);


    /**
     * Static and not written in this class; UptimeTicker posts whatever value it holds into
     * startTime.
     */
    public static long elapsedSeconds;
    /**
     * Bound to the main looper of the application context in ContextHolder; UptimeTicker schedules
     * itself through it.
     */
    public final Handler mainHandler;
    public MutableLiveData<ConnectState> runState;
    public MutableLiveData<Long> startTime;

    /**
     * 将流量大小格式化为显示字符串
     */
    public final String formatTraffic(long l) {
        if (l <= 0) {
            return "--";
        }
        if (l <= 1024) {
            return "1KB";
        }
        return AppUtils.formatFileSize(l,false);
    }


    public enum FetchStatus {
        NONE,
        GETTING,
        SUCCESS,
        FAIL,
        PARAM_ERROR;

        FetchStatus() {
        }
    }


    public enum RiskLevel {
        SAFE,
        RISK,
        FAIL
    }

    public AccelerationState() {
        // Read once, so connected, lastRun and runState all start from the same snapshot of the
        // connection.
        boolean isConnectedNow = NgnService.ServiceHolder.instance.isConnected();
        mainHandler = new Handler(ContextHolder.context.getMainLooper());

        connected = new MutableLiveData<>(isConnectedNow);
        new MutableLiveData<>(formatTraffic(0));
        new MutableLiveData<>(formatTraffic(0));
        fetchStatus = new MutableLiveData<>(FetchStatus.NONE);
        checking = new ObservableBoolean();
        lastRun = new MutableLiveData<>(isConnectedNow);
        loadingSdpConfig = new MutableLiveData<>(false);
        vpnSwitch = new MutableLiveData<>(false);
        riskLevel = new MutableLiveData<>(RiskLevel.SAFE);
        buttonEnabled = new MutableLiveData<>(true);
        isBottom = new MutableLiveData<>(true);
        // Yields 0 when the key has never been stored in the sdp_common_prefs file.
        long startTimeStamp = ContextHolder.context.getSharedPreferences("sdp_common_prefs", Context.MODE_PRIVATE)
                .getLong("time_sdk_has_open", 0);
        startTime = new MutableLiveData<>((long) startTimeStamp);
        //判断连接状态
        if (isConnectedNow) {
            runState = new MutableLiveData<>(ConnectState.RUNNING);
            // The first tick runs after 10 ms; after that, UptimeTicker reschedules itself every
            // 1000 ms.
            mainHandler.postDelayed(new UptimeTicker(this), 10);
        } else {
            // Not connected after an error disconnect shows ERROR. Otherwise the state is INIT.
            if (disconnectError.getValue()) {
                runState = new MutableLiveData<>(ConnectState.ERROR);
            } else {
                runState = new MutableLiveData<>(ConnectState.INIT);
            }
        }
    }


}
