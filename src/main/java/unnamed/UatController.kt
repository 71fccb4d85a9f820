package unnamed

import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Applies the latest request for instant activity-transition updates: the newest of start/stop
 * wins while [monitor] runs. Starts cancelled.
 */
internal class UatController @Inject constructor(
    private val instantUatRequester: InstantUatRequesterApi,
) : InstantUatManager {
    private val requested = MutableStateFlow(false)

    override suspend fun monitor() {
        requested.collectLatest { request ->
            if (request) instantUatRequester.requestInstantUat() else instantUatRequester.cancelInstantUat()
        }
    }

    override fun start() {
        requested.value = true
    }

    override fun stop() {
        requested.value = false
    }
}
