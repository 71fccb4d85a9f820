/*
 * Implements FgsManager by passing the foreground-service enabled flag straight to
 * InternalFgsManager.
 */
package unnamed

import javax.inject.Inject

internal class ForegroundServiceController @Inject constructor(
    private val internalFgsManager: InternalFgsManager
) : FgsManager {

    override fun setForegroundServiceEnabled(isEnabled: Boolean) {
        return internalFgsManager.setForegroundServiceEnabled(isEnabled)
    }
}
