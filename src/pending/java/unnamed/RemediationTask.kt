package unnamed

import kotlinx.coroutines.delay

/**
 * Pairs a remediation request with its retry count, plus a module-swappable delay.
 */
internal class RemediationTask(val remediation: OktaRequest, val retryCount: Int) {
    internal var delayFunction: suspend (millis: Long) -> Unit = ::delay
}
