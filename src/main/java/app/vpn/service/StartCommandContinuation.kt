package app.vpn.service

import com.tencent.core.VpnService
import com.tencent.ngn.NGNCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The start step as a coroutine block: VpnService launches it on a start command.
 */
class StartCommandContinuation(private val reference: LogHub.Interface) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.startCommandContinuation(reference)
}

internal suspend fun CoroutineScope.startCommandContinuation(reference: LogHub.Interface) {
    try {
        // A nonzero result is treated as failure, and the state goes to Failed before onFailure
        // runs.
        val result = suspendCoroutineUninterceptedOrReturn<Int> { reference.setupTunnel(it) }
        if (result != 0) {
            (reference as VpnService).stateController.setState(NGNCore.State.Failed)
            reference.shutdown()
        } else {
            // The connection check runs in this job on the main thread, so job is cleared only
            // after the check finishes.
            withContext(Dispatchers.Main.immediate) {
                launch {
                    if (suspendCoroutineUninterceptedOrReturn<Boolean> { reference.startVpn(it) }) {
                        ensureActive()
                        reference.onConnected()
                        (reference as VpnService).stateController.setState(NGNCore.State.Connected)
                    } else {
                        reference.shutdown()
                    }
                }
            }
        }
    } finally {
        (reference as VpnService).run {
            stateController.run {
                job = null
            }
        }
    }
}
