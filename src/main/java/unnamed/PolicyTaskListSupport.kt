package unnamed

import javax.inject.Inject

/** Kinds of insurance card by the card they are shown as: a renters policy's card is a proof of insurance. */
enum class CardType(val cardItemType: CardItem.Type) {
    RENTAL_RENTERS(CardItem.Type.PROOF_OF_INSURANCE),
}

/** The insurance questionnaire a member has due, as a home card: its title and the page it opens. */
data class QuestionnaireInfo(val title: String, val url: String) : HomeCard

/** Opens a due insurance questionnaire's page, marked with the area it was opened from. */
class ShowInsuranceQuestionnaireUseCase @Inject constructor() {
    operator fun invoke(
        questionnaire: QuestionnaireInfo,
        onWebView: (WebViewRequest) -> Unit,
        onFallback: (WebViewRequest) -> Unit,
        area: String,
    ) {
        val request = WebViewRequest(
            title = questionnaire.title,
            url = StringUtils.appendQueryParameters(questionnaire.url, mapOf("area" to area)),
            isProtectedContent = true,
        )
        if (questionnaire.url.isNotEmpty()) onWebView(request) else onFallback(request)
    }
}
