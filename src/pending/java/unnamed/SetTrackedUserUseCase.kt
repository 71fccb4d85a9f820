package unnamed

import javax.inject.Inject

/**
 * Sends one user's identity to analytics, the logger and the user-id use case.
 */
class SetTrackedUserUseCase @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val setTestFairyUserIdUseCase: SetTestFairyUserIdUseCase
) {
    fun trackUser(user: User) {
        // The same customer id goes to analytics and Logger, so their records match.
        analyticsHelper.setCustomerId(user.customerId())
        Logger.setCustomerId(user.customerId())
        Logger.setUserName(user.userName())
        setTestFairyUserIdUseCase.setUserId(user.testFairyUserId())
    }
}
