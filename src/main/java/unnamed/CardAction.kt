package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * A roadside-assistance request (RSO) in the way the club offers it: a call when the club has
 * "RSO Click To Call", else the chatbot when the club has "Chatbot" and its URL, else the online
 * roadside request (DRR). Subclasses open the chatbot and the online request for a signed-in or a
 * signed-out member.
 */
abstract class CardAction(
    private val getFeatureFlagUseCase: GetFeatureFlagUseCase,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val getClubSettingsFromCacheUseCase: GetClubSettingsFromCacheUseCase,
) : RsoManager {
    enum class SelectionOption { ClickToCall, Chatbot, Drr }

    fun selectionOption(): SelectionOption = when {
        getFeatureFlagUseCase.isFeatureEnabled("RSO Click To Call") -> SelectionOption.ClickToCall
        getFeatureFlagUseCase.isFeatureEnabled("Chatbot") && chatbotUrl().isNotEmpty() -> SelectionOption.Chatbot
        else -> SelectionOption.Drr
    }

    fun getSelectionOption(): SelectionOption = selectionOption()

    abstract fun launchChatbot(context: Context)

    abstract fun launchDrr(context: Context)

    /** Runs the request; [shouldShowDrr] false calls instead of opening the online request. */
    abstract suspend fun handleEvent(hostActivity: HostActivity, shouldShowDrr: Boolean)

    suspend fun requestRoadsideAssistance(activity: HostActivity, shouldShowDrr: Boolean) =
        handleEvent(activity, shouldShowDrr)

    override fun startRso(activity: AppCompatActivity) {
        activity.lifecycleScope.launch(ExceptionHandlerFactory.createContext("startRso")) {
            handleEvent(activity, true)
        }
    }

    suspend fun processEvent(
        hostActivity: HostActivity,
        phoneNumberUseCase: GetAuthenticatedRsoPhoneNumberUseCase,
        shouldShowDrr: Boolean,
    ) {
        when (selectionOption()) {
            SelectionOption.ClickToCall -> IntentLauncher.dialPhone(phoneNumberUseCase(), hostActivity)
            SelectionOption.Chatbot -> launchChatbot(hostActivity)
            SelectionOption.Drr ->
                if (shouldShowDrr) launchDrr(hostActivity) else IntentLauncher.dialPhone(phoneNumberUseCase(), hostActivity)
        }
    }

    fun chatbotUrl(): String = getEndpointUseCase.getEndpoint("ChatbotURL", true)?.endPointUrl.orEmpty()

    /** The club's web session cookies go with the page once a club is chosen. */
    fun shouldLoadCookies(): Boolean = getClubSettingsFromCacheUseCase.resolveClubSettings() != null

    fun toJson(value: Any): String = Gson().toJson(value)
}
