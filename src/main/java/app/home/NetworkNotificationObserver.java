/*
 * Watches ConnectionState only while the tunnel service reports itself connected. Losing the
 * network posts a notification that opens MainActivity. Regaining it cancels notification id 4,
 * but only if this instance posted one.
 */
package app.home;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.tencent.ioa.main.MainActivity;
import com.tencent.tmf.android.application.ContextHolder;

import app.auth2.CommonUtils;
import app.auth2.ConnectionState;
import app.log.AppLogger;
import app.ngn.NgnService;
import res.R;

/**
 * 监听网络状态，隧道连接时无网络则发送通知栏消息，恢复网络后取消
 */
public final class NetworkNotificationObserver implements Observer {
    /**
     * Set when this observer posts the notification and cleared when it cancels it. Repeated
     * offline events post again and keep it true.
     */
    public boolean hasSentNotification;

    @Override
    public void onChanged(Object o) {
        ConnectionState state = (ConnectionState) o;
        // While the tunnel is down every event is dropped, reconnects included. A notification
        // posted earlier therefore stays until a reconnect arrives while the tunnel is up.
        if(!NgnService.ServiceHolder.instance.isConnected()) {
            return;
        }

        if(!state.connected) {
            AppLogger.info("TAG_HOME","发送通知栏消息，因为无网络");
            Intent intent = new Intent(ContextHolder.context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(ContextHolder.context, 0, intent, 0);

            // The final argument 4 matches the id passed to cancel below.
            CommonUtils.showNotification(ContextHolder.context, "MainFragError", ContextHolder.context.getString(R.string.main_network_error_notify), "", pendingIntent, 4);
            hasSentNotification = true;
        }else{
            AppLogger.info("TAG_HOME","取消通知栏消息，因为有网络： " + hasSentNotification);
            AppLogger.info("TAG_HOME","cancel notification, because has network. hasSendNotification: " + hasSentNotification);
            if(hasSentNotification){
                hasSentNotification = false;
                NotificationManager manager = (NotificationManager) ContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(4);
            }
        }
    }
}
