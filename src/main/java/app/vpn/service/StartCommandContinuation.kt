package app.vpn.service

import app.core.AppScope
import com.tencent.core.VpnService
import com.tencent.ngn.NGNCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.startCommandContinuation(reference: BaseService.Interface) {
    try {
        // A nonzero result is treated as failure, and the state goes to Failed before onFailure
        // runs.
        val result = reference.startAsync()
        if (result != 0) {
            (reference as VpnService).stateController.update(NGNCore.State.Failed)
            reference.onFailure()
        } else {
            // The connection check runs in AppScope, not this scope, so job is cleared before the
            // check finishes.
            AppScope.instance.let { scope ->
                scope.launch {
                    if (reference.checkConnection()) {
                        reference.onConnected()
                        (reference as VpnService).stateController.update(NGNCore.State.Connected)
                    } else {
                        reference.onFailure()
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
