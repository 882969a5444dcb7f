/*
 * Keeps the app's view of the NGNCore connection as a ConnectState and notifies registered
 * listeners when it changes. Each onStateChanged callback is posted to a thread-pool handler,
 * mapped to a ConnectState, and used to update coreStarted. A listener dispatch happens only when
 * the mapped state differs from the stored one. NgnStartTask writes startTime just before
 * NGNCore.start, and the connected case reads it to log connect time. stop() calls NGNCore.stop
 * only when coreStarted is true and clears the ticket cache in every case. The single instance
 * comes from ServiceHolder.
 */
package app.ngn;

import android.os.Build;
import android.os.Handler;

import com.tencent.ngn.NGNBridge;
import com.tencent.ngn.NGNCore;
import com.tencent.temm.service.api.IThreadPool;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import app.log.AppLogger;
import app.log3.TextBuilders;
import enums.ConnectState;

import java.util.ArrayList;

public class NgnService implements NGNCore.StateListener {
    /**
     * Starts true and is set true again by stop(); the ordinal-4 branch reads it to choose between
     * ERROR and DISCONNECTING.
     */
    public boolean stopped = true;
    public String ticket = null;
    public ArrayList<NgnService.StateListener> listeners = new ArrayList<>();
    public Handler handler;
    public NGNBridge bridge;
    public long startTime = 0L;
    /**
     * Last mapped state; onStateChanged compares against it, so a transition is seen only relative
     * to this value.
     */
    public ConnectState state;
    public boolean reconnecting;
    /**
     * True only after an ordinal-2 (connected) callback and reset by every other case, so stop()
     * calls NGNCore.stop only after a connection was reached.
     */
    public boolean coreStarted;

    private NgnService() {
        this.state = ConnectState.INIT;
        this.reconnecting = false;
        this.coreStarted = false;
        // Every state callback is handled on this handler's thread, which keeps reads and writes
        // of state and coreStarted in one sequence.
        this.handler = ServiceManager.with(ContextHolder.context).getService(IThreadPool.class).getHandler();
        // NgnStartTask passes this bridge to NGNCore.start.
        this.bridge = new NgnBridgeImpl(this);
    }

    /**
     * Static helper that calls each non-null listener in list order, on the caller's thread; it
     * does not update ngnService.state, so callers that bypass onStateChanged leave the stored
     * state unchanged.
     */
    public static void dispatchState(NgnService ngnService, ConnectState connectState) {
        if (ngnService.listeners.size() > 0) {
            for (int i = 0; i < ngnService.listeners.size(); ++i) {
                NgnService.StateListener stateListener = ngnService.listeners.get(i);
                if (stateListener != null) {
                    stateListener.onStateChange(connectState);
                }
            }
        }
    }

    public boolean isConnected() {
        return this.state == ConnectState.CONNECT_SUCCESS;
    }

    /**
     * Clearing the ticket cache happens even when the core was never started.
     */
    public void stop() {
        StringBuilder stringBuilder = TextBuilders.newBuilder("stopNgn mIsNgnCoreStarted = ")
                .append(coreStarted);

        AppLogger.info("NGN_NgnService", stringBuilder.toString());
		
        if (coreStarted) {
            stopped = true;
			//NGNCore停止
            NGNCore.stop();
            AppLogger.info("NGN_NgnService", "停止NGNCore");
        }
		
        NgnTicketManager.TicketManagerHolder.instance.clearCache();
    }

    @Override
    public void onStateChanged(final NGNCore.State state) {
        // Posting moves the mapping off the SDK's calling thread; callbacks are processed in the
        // order they are posted.
        this.handler.post(new Runnable() {

            @Override
            public void run() {
                AppLogger.info("NGN_NgnService", TextBuilders.newBuilder("NGNCore state changed: ").append(state).toString());
                ConnectState connectState;
                // SDK states are mapped by their declaration position
                switch (state.ordinal()) {
                    case 0:
                        connectState = ConnectState.INIT;
						NgnService.this.coreStarted = false;
						
                        break;
                    case 1:
						connectState = ConnectState.CONNECTING;
						NgnService.this.coreStarted = false;
						
                        break;
                    case 2:
						connectState = ConnectState.CONNECT_SUCCESS;
						NgnService.this.coreStarted = true;
						// Measured from the startTime set in NgnStartTask; a start at 1000 ms and
						// a connect at 3500 ms logs 2500 ms.
						long startTimeSpan = System.currentTimeMillis() - NgnService.this.startTime;

						AppLogger.info("ioa_performance", "ioa_performance: NGNCore.State.Connected(-NGNCore.start), time used: " + startTimeSpan + " ms"); 

						break;
                    case 3:
						connectState = ConnectState.ERROR;
						NgnService.this.coreStarted = false;
						
                        break;
                    case 4:
                        StringBuilder stringBuilder3Idle;
                        connectState = ConnectState.INIT;
                        // From INIT the result stays INIT and is only logged; from connected with
                        // stopped false it becomes ERROR; anything else becomes DISCONNECTING.
                        if (NgnService.this.state == ConnectState.INIT) {
                            stringBuilder3Idle = TextBuilders.newBuilder("NGNCore state changed: ")
                                    .append(state).append(" 修改正为 ").append(NGNCore.State.Idle);

                            AppLogger.info("NGN_NgnService", stringBuilder3Idle.toString());
                        } else if (NgnService.this.state == ConnectState.CONNECT_SUCCESS && !NgnService.this.stopped) {
                            connectState = ConnectState.ERROR;
                        } else {
                            connectState = ConnectState.DISCONNECTING;
                        }

                        NgnService.this.coreStarted = false;
						
                        break;
                    case 5:
                        StringBuilder stringBuilder3Disconnected;
                        connectState = ConnectState.INIT;
                        // From INIT the result stays INIT; from ERROR it stays ERROR; from any
                        // other state it becomes DISCONNECTED.
                        if (NgnService.this.state == ConnectState.INIT) {
                            stringBuilder3Disconnected = TextBuilders.newBuilder("NGNCore state changed: ")
                                    .append(state).append(" 修改正为 ").append(NGNCore.State.Idle);

                            AppLogger.info("NGN_NgnService", stringBuilder3Disconnected.toString());
                        } else {
                            connectState = ConnectState.ERROR;
                            if (NgnService.this.state != ConnectState.ERROR) {
                                // Below API level 24 a ping task is also queued on the same
                                // handler, so it runs after this runnable finishes.
                                if (Build.VERSION.SDK_INT < 24) {
                                    NgnService.this.handler.post(new NgnPingTask(NgnService.this));
                                }
                                connectState = ConnectState.DISCONNECTED;
                            }
                        }

                        NgnService.this.coreStarted = false;

                        break;
                    default:
                        connectState = ConnectState.INIT;
                }

                // Repeated callbacks that map to the same state, such as ordinal 0 and then
                // ordinal 4 while INIT, dispatch only once.
                if (NgnService.this.state != connectState) {
                    NgnService.this.state = connectState;

                    StringBuilder stringBuilder4Set = TextBuilders.newBuilder("NGNCore state changed, dispatchStateChanged: ").append(NgnService.this.state);

					AppLogger.info("NGN_NgnService", stringBuilder4Set.toString());

					//分发NgnService的状态
					NgnService.dispatchState(NgnService.this, NgnService.this.state);
                } else {
					AppLogger.info("NGN_NgnService", "NGNCore state no changed, not dispatchStateChanged");
                }

            }
        });
    }

    /**
     * Interface fields are implicitly public static final, so the instance is created when the
     * holder is first used and the private constructor is not called from anywhere else.
     */
    public interface ServiceHolder {
        NgnService instance = new NgnService();
    }

    /**
     * Receives the mapped state; from onStateChanged this runs on the handler's thread, and from
     * NgnStartTask's error path it runs on that task's thread.
     */
    public interface StateListener {
        void onStateChange(ConnectState state);
    }

}
