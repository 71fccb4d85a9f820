package unnamed

import javax.inject.Inject

/** Signs the member out of the driving-score SDK (nothing to do while the SDK isn't set up). */
class LogoutUbiUseCase @Inject constructor(
    private val ubiManager: UbiManager,
) {
    suspend fun logout() {
        ubiManager.authenticationManager?.logout()
    }

    suspend operator fun invoke() = logout()
}
