package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import javax.inject.Inject

/**
 * Roadside assistance for a member who is not signed in: the club's chatbot and the online request
 * without login open in the browser.
 */
class UnauthenticatedRsoManager @Inject constructor(
    private val getAuthenticatedRsoPhoneNumberUseCase: GetAuthenticatedRsoPhoneNumberUseCase,
    private val getEndpointUseCase: GetEndpointUseCase,
    getFeatureFlagUseCase: GetFeatureFlagUseCase,
    getClubSettingsFromCacheUseCase: GetClubSettingsFromCacheUseCase,
) : CardAction(getFeatureFlagUseCase, getEndpointUseCase, getClubSettingsFromCacheUseCase) {
    override fun launchChatbot(context: Context) {
        IntentLauncher.startIntentSafely(Intent(Intent.ACTION_VIEW, Uri.parse(chatbotUrl())), context)
    }

    override fun launchDrr(context: Context) {
        getEndpointUseCase.getEndpoint("DRRWithoutLogin", true)?.endPointUrl?.let { IntentLauncher.startIntentSafely(Intent(Intent.ACTION_VIEW, Uri.parse(it)), context) }
    }

    override suspend fun handleEvent(hostActivity: HostActivity, shouldShowDrr: Boolean) {
        processEvent(hostActivity, getAuthenticatedRsoPhoneNumberUseCase, shouldShowDrr)
    }
}
