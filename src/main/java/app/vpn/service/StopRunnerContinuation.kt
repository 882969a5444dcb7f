/*
 * Stops the VPN in a fixed order: the running start job is cancelled and awaited, the registered
 * receiver is removed once, then stopVpn runs and the state becomes Stopped.
 */
package app.vpn.service

import com.tencent.core.VpnService
import com.tencent.ngn.NGNCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The stop step as a coroutine block: VpnService launches it when it shuts down.
 */
class StopRunnerContinuation(private val reference: LogHub.Interface) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.stopRunnerContinuation(reference)
}

internal suspend fun CoroutineScope.stopRunnerContinuation(reference: LogHub.Interface) {
    val service = reference as VpnService
    service.stateController.run {
        // join waits for the start job, whose finally block clears job, so the start step has
        // finished before teardown continues.
        job?.let { running ->
            running.cancel()
            running.join()
        }
    }

    coroutineScope {
        LogHub.receiverRegistered.let { selected ->
            if (selected) {
                try {
                    service.run {
                        unregisterReceiver(stateController.receiver)
                    }
                } catch (error: Exception) {
                    error.printStackTrace()
                }

                // The flag is cleared even when unregistering threw, so a later stop does not try
                // again.
                LogHub.receiverRegistered = false
            }
        }
    }

    suspendCoroutineUninterceptedOrReturn<Unit> { reference.stopVpn(it) }
    service.stateController.setState(NGNCore.State.Stopped)
}
