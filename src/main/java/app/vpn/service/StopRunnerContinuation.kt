package app.vpn.service

import com.tencent.core.VpnService
import com.tencent.ngn.NGNCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal suspend fun CoroutineScope.stopRunnerContinuation(reference: BaseService.Interface) {
    val service = reference as VpnService
    service.stateController.run {
        // Waits for any pending start to finish cancelling before teardown, so it cannot report
        // Connected afterwards.
        job?.let { running ->
            running.cancel()
            running.join()
        }
    }

    coroutineScope {
        BaseService.receiverRegistered.let { selected ->
            if (selected) {
                try {
                    service.run {
                        unregisterReceiver(stateController.receiver)
                    }
                } catch (error: Exception) {
                    error.printStackTrace()
                }

                BaseService.receiverRegistered = false
            }
        }
    }

    // The state is reported as Stopped only after the tunnel is stopped.
    reference.stopTunnel()
    service.stateController.update(NGNCore.State.Stopped)
}
