package app.core

import android.net.Network
import androidx.annotation.RequiresApi

/**
 * 启动网络监听
 */
@RequiresApi(21)
suspend fun startListenerCoroutine(key: Any, listener: (Network?, Boolean) -> Unit) = DefaultNetworkListener.networkActor.send(ListenerEvent(key, listener))
