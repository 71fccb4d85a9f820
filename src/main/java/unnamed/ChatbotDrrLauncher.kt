/*
 * Opens in-app web views for the chatbot and for DRR, both built from the signed-in account's auth
 * profile, and passes host events on to the base card action. The chatbot path serializes a
 * ChatbotUser to JSON and sends it with the request. The DRR path needs the DRRWebLogin endpoint
 * and sends the access token in a header. When a required input is missing, each path returns
 * before opening anything.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import com.common.app.domain.rso.ChatbotUser
import javax.inject.Inject

class ChatbotDrrLauncher
    @Inject
    constructor(
        private val getAuthenticatedRsoPhoneNumberUseCase: GetAuthenticatedRsoPhoneNumberUseCase,
        private val accountManagerHelper: AccountManagerHelper,
        private val navigationHelper: NavigationHelper,
        getFeatureFlagUseCase: GetFeatureFlagUseCase,
        private val getEndpointUseCase: GetEndpointUseCase,
        getClubSettingsFromCacheUseCase: GetClubSettingsFromCacheUseCase,
    ) : CardAction(getFeatureFlagUseCase, getEndpointUseCase, getClubSettingsFromCacheUseCase) {
        override fun launchChatbot(context: Context) {
            // With no auth profile the chatbot is not opened and nothing is shown to the user.
            val authProfile = accountManagerHelper.getAuthProfile() ?: return
            // Null memberId and displayName are replaced with empty strings so the user record can
            // still be built.
            val chatbotUser =
                ChatbotUser(
                    authProfile.memberId().orEmpty(),
                    authProfile.displayName().orEmpty(),
                    "",
                    authProfile.policyList(),
                    "",
                    authProfile.autoPolicies(),
                    authProfile.accountId(),
                )
            val userInJsonString = toJson(chatbotUser)
            val webViewRequest =
                WebViewRequest(
                    title = context.getString(R.string.chatbot),
                    url = chatbotUrl(),
                    shouldLoadCookies = shouldLoadCookies(),
                    shouldSaveCookies = true,
                    userInJsonString = userInJsonString,
                    travelExperience = "chatbot",
                    openExternally = false,
                    extras = null,
                    isFullScreen = false,
                )
            navigationHelper.openWebView(context, webViewRequest)
        }

        override fun launchDrr(context: Context) {
            // A missing endpoint, a null URL and an empty URL all take the error branch below.
            val drrUrl = getEndpointUseCase.getEndpoint("DRRWebLogin", true)?.endPointUrl
            if (drrUrl.isNullOrEmpty()) {
                // The missing endpoint is recorded through AnalyticsLoginFlags before the toast,
                // while the user only sees the general error text.
                AnalyticsLoginFlags.recordException(Exception("attempted to launch DRR without DRRWebLogin endpoint"))
                Toast.makeText(context, context.getString(R.string.error_general), Toast.LENGTH_LONG).show()
                return
            }
            val authProfile = accountManagerHelper.getAuthProfile()
            // Without an auth profile the web view is not opened and a general error toast is shown.
            if (authProfile == null) {
                Toast.makeText(context, context.getString(R.string.error_general), Toast.LENGTH_LONG).show()
                return
            }
            // The access token is sent with a Bearer prefix in the x-aaa-authorization header
            // instead of being placed in the URL.
            val headers = hashMapOf("x-aaa-authorization" to "Bearer ${authProfile.accessToken()}")
            val webViewRequest =
                WebViewRequest(
                    title = context.getString(R.string.chatbot),
                    url = drrUrl,
                    shouldLoadCookies = shouldLoadCookies(),
                    shouldSaveCookies = true,
                    travelExperience = "drr",
                    headers = headers,
                    openExternally = false,
                    extras = null,
                    isFullScreen = false,
                )
            navigationHelper.openWebView(context, webViewRequest)
        }

        override suspend fun handleEvent(
            hostActivity: HostActivity,
            shouldShowDrr: Boolean,
        ) {
            // Calls the base class's processEvent, adding the phone number use case to the host
            // activity and the DRR flag.
            processEvent(hostActivity, getAuthenticatedRsoPhoneNumberUseCase, shouldShowDrr)
        }
    }
