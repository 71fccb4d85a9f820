package unnamed

import javax.inject.Inject
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel

/**
 * The [GlobalMonitors]: keeps the monitors' scope for as long as the detecting stage runs, and
 * stops every monitor in it when the stage ends.
 */
class WalletRequest @Inject constructor(private val scope: MonitorScope) : GlobalMonitors {
    override suspend fun start() {
        try {
            awaitCancellation()
        } finally {
            scope.cancel()
        }
    }
}
