package app.auth2;

import androidx.annotation.NonNull;

/**
 * NetworkReceiver reuses one instance. Observers receive the same object on every post and see
 * later mutations.
 */
public class ConnectionState {
    /**
     * NetworkReceiver sets this to true exactly when state is not -1.
     */
    public boolean connected = false;
    /**
     * 当前的网络类型，值的含义如下
     * -1 未连接网络
     *  0 移动网络
     *  1 wifi网络
     */
    public int state = -1;

    /**
     * 网络变化类型 0 移动网络连接 1 wifi网络连接 2 移动网络断开 3 移动网络切换为wifi网络 4 wifi网络断开 5 wifi网络切换为移动网络
     */
    public int stateChangedType = -1;

    @NonNull
    @Override
    public String toString() {
        return "mIsConnected: " + connected + " mState: " + state + " mStateChangedType: " + stateChangedType;
    }
}
