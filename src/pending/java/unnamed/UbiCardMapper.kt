package unnamed

import android.app.Application
import com.common.app.data.remote.dto.CardDto
import javax.inject.Inject

class UbiCardMapper @Inject constructor(
    private val application: Application,
    private val ubiScoreMapper: UbiScoreMapper,
    private val getGenericValueUseCase: DebugClubSettings
) {
    companion object

    /**
     * templateId must match exactly. Settings values that are missing become empty strings.
     */
    fun toUbiCard(card: CardDto) = when(card.templateId) {
        "awareness" -> ErrorEvent(
            position = card.basePriority,
            header = application.getString(R.string.ubiawarenessheader),
            body = getGenericValueUseCase.getString(key = "ubiAwarenessBody", default = null).orEmpty(),
            number = getGenericValueUseCase.getString(key = "ubinumber", default = null).orEmpty(),
            callButtonText = application.getString(R.string.call)
        )
        "contactSupport" -> PhoneCardModel(
            position = card.basePriority,
            title = card.content?.header.orEmpty(),
            body = getGenericValueUseCase.getString(key = "ubiContactSupportBody", default = null).orEmpty(),
            phoneNumber = getGenericValueUseCase.getString(key = "ubicontactsupportnumber", default = null).orEmpty()
        )
        "activate" -> OnboardPendingRegistration(
            position = card.basePriority,
            title = card.content?.header.orEmpty(),
            body = getGenericValueUseCase.getString(key = "ubiActivationBody", default = null).orEmpty()
        )
        "driverScoreCompleted" -> OnboardCompleteEvent(
            position = card.basePriority,
            title = card.content?.header.orEmpty(),
            body = getGenericValueUseCase.getString(key = "ubiDriverScoreCompletedBody", default = null).orEmpty(),
            score = ubiScoreMapper.getScore(card)
        )
        "driverScore" -> ubiScoreMapper.mapDriverScore(card)
        else -> {
            // An unknown templateId is logged and mapped to null, so callers must handle a missing
            // card.
            val errorMessage = "Unhandled UBI Template=${card.templateId}"
            Logger.logError(Exception(errorMessage))
            null
        }
    }
}
