/*
 * Logs out through UbiManager's authentication manager, skipped if it is null; the finally block
 * then clears the driver, disables Ubi analytics and logs UbiLogout, even if logout throws.
 */
package unnamed

import javax.inject.Inject

class LogoutUseCase2 @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val ubiManager: UbiManager,
    private val driverManager: DriverManager
) {
    suspend fun logout() {
        try {
            ubiManager.getAuthenticationManager()?.logout()
        } catch (t: Exception) {
            Logger.e(t)
        } finally {
            driverManager.setDriver(null)
            analyticsHelper.setUbiEnabled(false)
            Logger.v(Logger.AnalyticsAppStateFlags.UbiLogout)
        }
    }
}
