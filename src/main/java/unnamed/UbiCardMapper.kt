/*
 * Turns remote card data into UBI card models, choosing the model type from the card's template
 * id. Headers and button texts come from app string resources, while bodies and phone numbers are
 * looked up by key through getGenericValueUseCase. The driverScore template is handed entirely to
 * ubiScoreMapper.
 */
package unnamed

import android.app.Application
import com.common.app.data.remote.dto.CardDto
import unnamed.UbiAwarenessCard as ErrorEvent
import javax.inject.Inject

class UbiCardMapper @Inject constructor(
    private val application: Application,
    private val ubiScoreMapper: UbiScoreMapper,
    private val getGenericValueUseCase: DebugClubSettings
) {
    companion object

    /**
     * Each branch copies basePriority into position or level, and orEmpty turns a missing header
     * or looked-up value into an empty string. For example, a contactSupport card with no content
     * gets an empty title.
     */
    fun toUbiCard(card: CardDto) = when(card.templateId) {
        "awareness" -> ErrorEvent(
            position = card.basePriority,
            header = application.getString(R.string.ubiawarenessheader),
            body = getGenericValueUseCase.getString(key = "ubiAwarenessBody", null).orEmpty(),
            number = getGenericValueUseCase.getString(key = "ubinumber", null).orEmpty(),
            callButtonText = application.getString(R.string.call)
        )
        "contactSupport" -> PhoneCardModel(
            position = card.basePriority,
            title = card.content?.header.orEmpty(),
            body = getGenericValueUseCase.getString(key = "ubiContactSupportBody", null).orEmpty(),
            phoneNumber = getGenericValueUseCase.getString(key = "ubicontactsupportnumber", null).orEmpty()
        )
        "activate" -> OnboardPendingRegistration(
            level = card.basePriority,
            title = card.content?.header.orEmpty(),
            description = getGenericValueUseCase.getString(key = "ubiActivationBody", null).orEmpty()
        )
        "driverScoreCompleted" -> OnboardCompleteEvent(
            level = card.basePriority,
            title = card.content?.header.orEmpty(),
            description = getGenericValueUseCase.getString(key = "ubiDriverScoreCompletedBody", null).orEmpty(),
            extra = ubiScoreMapper.getScore(card)
        )
        "driverScore" -> ubiScoreMapper.mapDriverScore(card)
        else -> {
            // An unknown template is logged and yields null, so callers must handle a null result.
            val errorMessage = "Unhandled UBI Template=${card.templateId}"
            Logger.logError(Exception(errorMessage))
            null
        }
    }
}
