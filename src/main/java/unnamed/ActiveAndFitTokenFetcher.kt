package unnamed

import android.app.Application
import com.common.app.data.remote.dto.ActiveAndFitTokenRequestDto
import javax.inject.Inject
import unnamed.ActiveAndFitTokenApi as ActiveAndFitService

class ActiveAndFitTokenFetcher @Inject constructor(
    private val activeAndFitService: ActiveAndFitService,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val accountManagerHelper: AccountManagerHelper,
    private val application: Application,
    private val saveUserUseCase: SaveUserUseCase
) {
    companion object {
        /**
         * Listed here but not read anywhere in this class.
         */
        val allowedErrorCodes = setOf(102033, 100011, 106003)
    }

    /**
     * Fetches the Active&Fit token from the server, saves the user's new club refresh token and
     * builds the config object from it. Returns null when there is no current user.
     */
    suspend fun fetchToken(): WebViewConfig? {
        val user = accountManagerHelper.currentUser()
        if (user == null) {
            return null
        }

        // A missing endpoint throws instead of returning null, so callers get null only when no
        // user is signed in.
        val endpoint = getEndpointUseCase.getEndpoint(
            key = "ActiveAndFitTokenURL",
            returnLocalEndpointIfAny = true
        )
            ?: throw Exception("Endpoint not found, key=ActiveAndFitTokenURL")

        val tokenResponse = activeAndFitService.fetchActiveAndFitToken(
            url = endpoint.endPointUrl, request = ActiveAndFitTokenRequestDto(
                refreshToken = user.refreshToken
            )
        )

        // Save the user's new club refresh token
        user.clubRefreshToken = tokenResponse.clubRefreshToken
        // Saved before the config is built, so the new club refresh token is stored whenever the
        // service call succeeds. If the call throws, the user is left unchanged.
        saveUserUseCase.saveUser(user = user)

        // Create Active and Fit app config object

        val activeAndFitConfig = WebViewConfig(
            url = application.getString(StringRes2.active_and_fit_url),
            authToken = tokenResponse.activeAndFitAccessToken
        )

        return activeAndFitConfig
    }
}
