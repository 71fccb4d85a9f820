package unnamed

import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/** Whether a driver is signed into the driving-score SDK (false while the SDK is not started). */
class IsLoggedInUseCase @Inject constructor(
    private val ubiManager: UbiManager,
) {
    suspend fun isLoggedIn(): Boolean =
        ubiManager.authenticationManager?.state?.first() is AuthenticationState.LoggedIn

    suspend operator fun invoke() = isLoggedIn()
}
