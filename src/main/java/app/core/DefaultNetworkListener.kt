/*
 * Tracks the device's connectivity and fans each change out to listeners registered under a key. A
 * single actor handles every event in turn: registering, removing, platform network changes and
 * loss. The first registration starts a platform watcher and removal of the last one stops it. The
 * watcher is a network callback on API 24+ or a connectivity broadcast receiver otherwise. Both
 * feed events back into the actor, and listeners are always invoked on the main dispatcher.
 */
package app.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import app.state.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.actor

@RequiresApi(21)
object DefaultNetworkListener : NetworkLifecycle {
    /**
     * Guards start and stop, so repeated calls do nothing until the opposite call flips it.
     */
    private var started = false
    /**
     * Holds the running watcher, so stop unregisters the same instance that start registered.
     */
    private var listener: NetworkLifecycle? = null

    @RequiresApi(21)
    private val networkRequest = NetworkRequest.Builder().apply {
        addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
    }.build()

    /**
     * The listener map and last known network live inside the actor loop, so events change them
     * one at a time in the order they were sent.
     */
    internal val networkActor = GlobalScope.actor<Event>(Dispatchers.Unconfined) {
        val listeners = mutableMapOf<Any, (Network?, Boolean) -> Unit>()
        var network: Network? = null

        for (event in channel) when (event) {
            is ListenerEvent -> {
                // Checked before inserting, so only the first registration starts the watcher.
                if (listeners.isEmpty()) DefaultNetworkListener.start()
                listeners[event.key] = event.listener
                // Gives the new listener an immediate state: with no stored network but a
                // connected active network it receives (null, true), and with a stored network it
                // receives true even if the network info is null.
                GlobalScope.launch(Dispatchers.Main) {
                    val connectivity =
                        AppState.instance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val information = connectivity.activeNetworkInfo
                    val isConnected = (information != null && information.isConnected)
                    event.listener(network, isConnected || network != null)
                }
            }
            is KeyEvent2 -> {
                // Stop listening once the last listener has been removed
                if (listeners.remove(event.key) != null && listeners.isEmpty()) {
                    // Cleared so a later first registration does not report a network from the
                    // previous session.
                    network = null
                    DefaultNetworkListener.stop()
                }
            }
            is NetworkEvent -> {
                // Stored so listeners registered later receive it in their first report.
                network = event.network
                GlobalScope.launch(Dispatchers.Main) {
                    listeners.forEach { it.value(network, event.available) }
                }
            }
            // Sent when a network is lost; listeners receive (null, false).
            DefaultState.DEFAULT -> {
                network = null
                GlobalScope.launch(Dispatchers.Main) {
                    listeners.forEach { it.value(network, false) }
                }
            }
        }
    }

    override fun start() {
        if (started) return
        started = true
        val network =
            if (Build.VERSION.SDK_INT >= 24) NetworkReceiveN() else NetworkReceiveBeforeN()
        listener = network
        network.start()
    }

    override fun stop() {
        if (!started) return
        started = false
        listener?.stop()
        listener = null
    }

    @RequiresApi(24)
    private class NetworkReceiveN : ConnectivityManager.NetworkCallback(), NetworkLifecycle {
        private val connectivityManager =
            AppState.instance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        override fun start() {
            // Below API 28 this follows the system default network; from 28 it requests a network
            // matching networkRequest, and a failed request is only printed.
            if (android.os.Build.VERSION.SDK_INT < 28) {
                connectivityManager.registerDefaultNetworkCallback(this)
            } else {
                try {
                    connectivityManager.requestNetwork(networkRequest, this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun stop() {
            try {
                connectivityManager.unregisterNetworkCallback(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onAvailable(network: Network) {
            // runBlocking holds the callback thread until the actor has taken the event.
            runBlocking { networkActor.send(NetworkEvent(network, true)) }
        }

        override fun onLost(network: Network) {
            runBlocking { networkActor.send(DefaultState.DEFAULT) }
        }

        override fun onUnavailable() {
            runBlocking { networkActor.send(NetworkEvent(null, false)) }
        }
    }

    private class NetworkReceiveBeforeN : BroadcastReceiver(), NetworkLifecycle {
        override fun start() {
            val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            AppState.instance.context.registerReceiver(this, filter)
        }

        override fun stop() {
            AppState.instance.context.unregisterReceiver(this)
        }

        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                "android.net.conn.CONNECTIVITY_CHANGE" -> runBlocking {
                    val connectivity =
                        AppState.instance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val info = connectivity.activeNetworkInfo
                    networkActor.send(
                        NetworkEvent(
                            if (Build.VERSION.SDK_INT >= 23) connectivity.activeNetwork else null,
                            info != null && info.isConnected
                        )
                    )
                }
            }
        }
    }
}
