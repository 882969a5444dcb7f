/*
 * Tracks device connectivity as a ConnectionState published through LiveData. The constructor
 * computes the initial network type and publishes it with setValue, which LiveData permits only on
 * the main thread, then registers the receiver for connectivity broadcasts. onReceive compares the
 * new type with the stored one, records which transition happened, and posts the same mutated
 * object again. The single instance is created when Holder is first accessed.
 */
package app.auth2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.tencent.tmf.android.application.ContextHolder;

import app.util2.AppUtils;

public class NetworkReceiver extends BroadcastReceiver {

    private static final int DEFAULT_STATE = -1;

    /**
     * Assigned 0 in the static block, the same value getNetworkType returns for mobile.
     */
    public static final int NETWORK_TYPE_MOBILE;

    public MutableLiveData<ConnectionState> connectionState = new MutableLiveData<>();

    /**
     * One object is mutated in place and re-published, so observers holding it see later changes
     * too.
     */
    public ConnectionState currentState;

    static {
        NETWORK_TYPE_MOBILE = 0;
    }

    public NetworkReceiver() {
        currentState = new ConnectionState();
        int state = getNetworkType();
        currentState.connected = state != DEFAULT_STATE;
        currentState.state = state;
        connectionState.setValue(currentState);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextHolder.context.registerReceiver(this, filter);

    }

    /**
     * Wi-Fi maps to 1 and mobile to 0. Any other network type, no active network, or a
     * NullPointerException during lookup maps to -1 and counts as disconnected.
     */
    public final int getNetworkType() {
        int netType = DEFAULT_STATE;//网络状态初始值
        NetworkInfo networkInfo = null;
        try {
            networkInfo = AppUtils.getActiveNetworkInfo2(ContextHolder.context);
        } catch (NullPointerException e) {
        }
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                netType = 0;
            }
        }
        return netType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 获取上一次状态判断
            int type = currentState.state;
            // 获取当前状态
            int curType = getNetworkType();
            // 状态未变化则不处理
            if (type == curType) {
                return;
            }
            currentState.connected = curType != DEFAULT_STATE;
            currentState.state = curType;
            // Both values come from getNetworkType and differ here, so all six transitions are
            // covered. For example, mobile (0) to Wi-Fi (1) gives change type 3, and Wi-Fi (1) to
            // none (-1) gives 4.
            if (type == -1) {
                if (curType == 0) {
                    //移动网络
                    currentState.stateChangedType = 0;
                } else if (curType == 1) {
                    // wifi网络
                    currentState.stateChangedType = 1;
                }
            } else if (type == 0) {
                if (curType == -1) {
                    // 网络断开
                    currentState.stateChangedType = 2;
                } else if (curType == 1) {
                    // wifi网络
                    currentState.stateChangedType = 3;
                }
            } else if (type == 1) {
                if (curType == 0) {
                    // 移动网络
                    currentState.stateChangedType = 5;
                } else if (curType == -1) {
                    // 网络断开
                    currentState.stateChangedType = 4;
                }
            }
            // postValue is asynchronous, and LiveData may deliver only the latest of several quick
            // posts.
            connectionState.postValue(currentState);
        }
    }

    public interface Holder {
        NetworkReceiver INSTANCE = new NetworkReceiver();
    }

}
