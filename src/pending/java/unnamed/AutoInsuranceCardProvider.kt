package unnamed

import android.app.Application
import com.common.app.domain.model.Endpoint
import javax.inject.Inject

/**
 * AutoInsuranceCardProvider class.
 *
 * This class is responsible for building model for auto insurance card
 */
class AutoInsuranceCardProvider @Inject constructor(
    private val application: Application,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val getGenericValueUseCase: DebugClubSettings,
) {

    /**
     * Builds auto insurance card model.
     *
     * @param awarenessArea awareness area related to insurance.
     * @return auto insurance card model.
     */
    fun buildCardModel(awarenessArea: Double? = null): AutoInsuranceCardModel? {
        val autoInsuranceEndPoint = getEndpointUseCase.getEndpoint(
            endpointKey = "AutoInsuranceURL",
            returnDynamicIfAvailable = true
        )
        // If there is no endpoint for this key, no card is built.
        return autoInsuranceEndPoint?.let { endPoint ->
            AutoInsuranceCardModel(
                title = application.getString(R.string.insure_your_auto_dashboard_title),
                url = endPoint.url,
                actionText = application.getString(R.string.homescreen_card_action),
                imageId = if (getFeatureFlagUseCase.isFeatureEnabled("Home 3.0")) R.drawable.img_insurance_duo_cars else R.drawable.img_auto_insurance,
                cardId = endPoint.url,
                endPoint = withAwarenessArea(endPoint),
                enableWebView = endPoint.isWebView,
                awarenessAreaParam = awarenessArea.getAwarenessAreaScoreOrDefault(),
            )
        }
    }

    /**
     * Builds the model for displaying the auto insurance card based on user's insurance policies.
     *
     * @param policyItems A list of [PolicyItem] representing [List] of all the policies
     */
    fun buildCardModelForPolicies(policyItems: List<PolicyItem>): AutoInsuranceCardModel? {
        /*  Build the model for displaying the auto insurance card
            If there is no auto policy, then only display the auto insurance card
         */
        return if (hasAutoInsurancePolicy(policyItems)) {
            // hasAutoInsurancePolicy returns true when no enabled AUTO policy exists, so the card
            // appears only for users without one.
            buildCardModel()
        } else {
            null
        }
    }

    /**
     * Adds awareness area as the query parameter in the auto insurance card endpoint.
     *
     * @return EndPoint with new endpoint url with awareness area parameter specific to auto insurance.
     */
    fun withAwarenessArea(endPoint: Endpoint): Endpoint {
        // Only endPointUrl gains the area parameter; copy keeps every other field.
        return endPoint.copy(
            endPointUrl = UrlUtils.appendQueryParameters(
                baseUrl = endPoint.endPointUrl,
                queryParameters = hashMapOf(
                    "area" to "mobileapp_homescreen_autoinsuranceawarenesscard"
                )
            )
        )
    }

    /**
    - Returns `true` if the user doesn't have any enabled policies with `PolicyType.AUTO`, `false` otherwise.
    - :param policies: A List of `PolicyItem` objects to check for enabled policies with `PolicyType.AUTO`.
     */
    fun hasAutoInsurancePolicy(policies: List<PolicyItem>): Boolean {
        // A policy with null abilities counts as not enabled. An empty list yields true.
        return policies.none { policy ->
            policy.abilities?.isEnabled() == true && policy.policyType == PolicyType.AUTO
        }
    }

    private fun Double?.getAwarenessAreaScoreOrDefault(): Double {
        val thresholdScore = getGenericValueUseCase.getString(
            valueKey = "homescreenPriorityAutoInsuranceAwareness",
            defaultValue = null
        )
        // The remote setting wins if it parses as a Double. Otherwise a positive argument is used,
        // and otherwise 39.0. Examples: setting "12.5" gives 12.5 whatever the argument. With no
        // setting, argument 20.0 gives 20.0, and null or 0.0 gives 39.0.
        return thresholdScore?.toDoubleOrNull() ?: if (this != null && this > 0) {
            this
        } else {
            39.0
        }
    }
}
