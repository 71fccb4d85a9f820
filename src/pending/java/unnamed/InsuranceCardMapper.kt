/*
 * Builds an InsuranceCard from a card DTO only when the policy's abilities enable the flow,
 * attaching either a questionnaire flow payload or a web view request for the INSIQ endpoint. The
 * questionnaire endpoint is tried first when that ability is on; INSIQ is the fallback. The INSIQ
 * URL carries the Base64 policy number and birth date as the p and c query parameters. Every other
 * case yields null.
 */
package unnamed

import android.app.Application
import android.util.Base64
import com.common.app.data.remote.dto.CardDto
import com.common.app.data.remote.dto.ValuesDto
import com.common.app.domain.model.Endpoint
import java.nio.charset.StandardCharsets
import javax.inject.Inject

class InsuranceCardMapper @Inject constructor(
    private val application: Application,
    private val getEndpointUseCase: GetEndpointUseCase
) {
    fun encodeToBase64(value: String?): String {
        // Null or empty input returns an empty string without calling Base64.
        if (value.isNullOrEmpty()) {
            return ""
        }
        // NO_WRAP omits line breaks, so the result can sit in a query parameter.
        val encoded = Base64.encodeToString(value.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP)
        return encoded
    }

    fun buildUrlWithParams(baseUrl: String?, values: ValuesDto?): String? {
        if (baseUrl == null || values == null) return null

        // The birth date is compacted by DateUtils before encoding; each value still passes
        // through encodeToBase64's null handling.
        val params = mapOf(
            "p" to encodeToBase64(values.autoPolicyNumber),
            "c" to encodeToBase64(DateUtils.isoToCompactDate(values.dateOfBirth))
        )

        return StringUtils.appendQueryParameters(baseUrl, params)
    }

    fun createCard(card: CardDto, policyItem: PolicyItem?): InsuranceCard? {
        policyItem?.abilities?.let { abilities ->
            if (abilities.isFlowEnabled()) {
                var iframeEndpointStub: Endpoint? = null
                // Assigned in each branch that sets iframeEndpointStub, and read only after that
                // stub proves non-null.
                lateinit var webPayload: WebViewPayload

                if (abilities.isQuestionnaireEnabled()) {
                    iframeEndpointStub = getEndpointUseCase.getEndpoint("FlowDirectorInsuranceQuestionnaireUrl", false)
                }

                // The questionnaire endpoint only selects this branch; the flow is built from the
                // use case, policy number and birth date instead.
                if (iframeEndpointStub != null) {
                    webPayload = InsuranceQuestionnaireFlow(
                        getEndpointUseCase,
                        application,
                        policyItem.policyNumber,
                        card.content?.values?.dateOfBirth,
                    )
                }
                // Reached when the questionnaire is disabled or its lookup gave null. If the INSIQ
                // URL or the card values are null, the plain endpoint URL is kept.
                if (iframeEndpointStub == null) {
                    getEndpointUseCase.getEndpoint("INSIQ", true)?.let { insiqEndpoint ->
                        val insiqUrl = buildUrlWithParams(insiqEndpoint.endPointUrl, card.content?.values)
                            ?: insiqEndpoint.endPointUrl
                        iframeEndpointStub = insiqEndpoint.copy(
                            endPointUrl = insiqUrl
                        )

                        webPayload = WebViewRequest(
                            title = application.getString(StringResources2.insuranceQuestionnaireWebTitle),
                            shortUri = insiqUrl,
                            isWebView = insiqEndpoint.isWebView,
                            isProtectedContent = insiqEndpoint.isProtectedContent,
                            webViewType = WebViewType.IQAuto,
                            useMagicLog = true
                        )
                    }
                }

                // A missing policy number becomes empty text; the accessibility string passes it
                // through StringTransforms.spaceCharacters first.
                iframeEndpointStub?.let {
                    return InsuranceCard(
                        basePriority = card.basePriority,
                        title = application.getString(StringResources2.insuranceCardTitle),
                        policyNumber = application.getString(StringResources2.insuranceCardPolicyNumber, card.content?.values?.autoPolicyNumber ?: ""),
                        policyNumberAccessibility = application.getString(StringResources2.insuranceCardPolicyNumber, StringTransforms.spaceCharacters(card.content?.values?.autoPolicyNumber ?: "")),
                        linkText = application.getString(StringResources2.insuranceCardLinkText),
                        webPayload = webPayload
                    )
                }
            }
        }
        // Reached when policyItem or its abilities are null, the flow is disabled, or both
        // endpoint lookups give null.
        return null
    }
}
