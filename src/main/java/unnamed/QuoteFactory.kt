package unnamed

import android.content.Context
import com.common.app.domain.model.constant.SHLEndPoints
import javax.inject.Inject

/**
 * The "shop insurance" cards of the policies list: one quote for each insurance line whose quote
 * page the club configures and that the member does not already hold. Each card opens the
 * line's quote page.
 */
class QuoteFactory @Inject constructor(
    private val getEndpointUseCase: GetEndpointUseCase,
) {
    fun createPolicyItems(
        policies: List<PolicyItem>?,
        context: Context,
        policiesStatus: String?,
    ): List<InsuranceQuote> {
        val heldTypes = policies.orEmpty().mapNotNull { it.policyType }.toSet()
        return QUOTE_ENDPOINTS
            .filter { (type, _) -> type !in heldTypes }
            .mapNotNull { (type, key) ->
                getEndpointUseCase.getEndpoint(key, true)?.let { endpoint ->
                    val typeLabel = context.getString(type.titleRes)
                    InsuranceQuote(
                        title = typeLabel,
                        label = "shop $typeLabel".lowercase(),
                        detail = policiesStatus,
                        url = endpoint.description.ifEmpty { typeLabel },
                        description = endpoint.endPointUrl,
                        isWebView = endpoint.isWebView,
                        isProtectedContent = endpoint.isProtectedContent,
                    )
                }
            }
    }

    private companion object {
        val QUOTE_ENDPOINTS = listOf(
            PolicyType.AUTO to SHLEndPoints.AUTO_INSURANCE_QUOTE_URL,
            PolicyType.HOME to SHLEndPoints.HOME_INSURANCE_QUOTE_URL,
            PolicyType.CONDO to SHLEndPoints.CONDO_INSURANCE_QUOTE_URL,
            PolicyType.RENTERS to SHLEndPoints.RENTERS_INSURANCE_QUOTE_URL,
        )
    }
}
