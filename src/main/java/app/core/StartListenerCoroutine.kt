package app.core

import android.net.Network
import androidx.annotation.RequiresApi
import kotlinx.coroutines.CoroutineScope

/**
 * 启动网络监听
 */
@RequiresApi(21)
suspend fun startListenerCoroutine(key: Any, listener: (Network?, Boolean) -> Unit) = DefaultNetworkListener.networkActor.send(ListenerEvent(key, listener))

/**
 * 停止网络监听
 */
@RequiresApi(21)
suspend fun stopListenerCoroutine(key: Any) = DefaultNetworkListener.networkActor.send(KeyEvent2(key))

/**
 * Registers a network listener under its key, as a coroutine block for runBlocking.
 */
@RequiresApi(21)
class RegisterListenerContinuation(private val key: Any, private val listener: (Network?, Boolean) -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = startListenerCoroutine(key, listener)
}

/**
 * Removes the network listener of a key, as a coroutine block for runBlocking.
 */
@RequiresApi(21)
class UnregisterListenerContinuation(private val key: Any) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = stopListenerCoroutine(key)
}
