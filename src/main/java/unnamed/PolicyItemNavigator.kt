/*
 * Sends the user from a policy or billing entry to the matching screen by building a screen object
 * and handing it to navigationHelper. Most paths read the signed-in user's club code, falling back
 * to an empty string, and pass getEndpointUseCase into the screen object. A missing billing
 * endpoint is logged and skipped, a missing claims endpoint throws, and a missing policy-details
 * endpoint fails on a non-null assertion. buildUrlAndArea cuts an endpoint's query down to
 * clubcode and picks the area value that the billing and policy-details screens receive.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import javax.inject.Inject

class PolicyItemNavigator @Inject constructor(
    private val getAntiForgeryTokenUseCase: AntiForgeryTokenProvider,
    private val navigationHelper: NavigationHelper,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val accountManagerHelper: AccountManagerHelper,
    private val savePolicyItemToLocalUseCase: InsurancePolicyWriter
) {
    companion object

    /**
     * Navigates with BillingSummaryScreen and passes area unchanged; unlike openBillingSummary, no
     * endpoint check is made here.
     */
    fun openPolicyItem(context: Context, policyItem: PolicyItem, area: String) {
        navigationHelper.navigate(
            context,
            BillingSummaryScreen(
                accountManagerHelper.getUser()?.getClubCode() ?: "",
                getEndpointUseCase,
                context = context,
                policyItem,
                area
            )
        )
    }

    suspend fun openBillingSummary(
        activity: Activity,
        policyNumber: String,
        policyStatus: String? = null
    ) {
        val endPoint = getEndpointUseCase.getEndpoint("BillingSummaryURL", returnLocalEndpointIfAny = true)
        val urlString = endPoint?.endPointUrl
        // A null endpoint or a null or empty URL is logged, not thrown, and the method returns
        // without navigating.
        if (endPoint == null || urlString?.isNotEmpty() != true) {
            ErrorReporter.logError(Exception(("ClubSettings EndPoint for Key: BillingSummaryURL does not exist.")))
            return
        }

        // policyStatus overrides the URL's area parameter; e.g. status null and URL
        // ...?area=pay&clubcode=7 give domain "pay".
        val (builtUrl, domain) = buildUrlAndArea(
            endPoint.endPointUrl,
            policyStatus
        )

        navigationHelper.navigate(
            activity,
            WebViewRequest(
                url = builtUrl,
                pageTitle = activity.getString(StringIds.BILLING_SUMMARY_TITLE),
                trackingName = policyNumber,
                isProtectedContent =
                    getFeatureFlagUseCase.getFeature("Billing Summary")?.isProtectedContent ?: false,
                domain = domain,
                antiForgeryToken = getAntiForgeryTokenUseCase.getAntiForgeryToken()
            )
        )
    }

    fun openViewClaims(context: Context, policyItem: PolicyItem) {
        val url = getEndpointUseCase.getEndpoint("FlowDirectorViewClaimsUrl", true)
        // The endpoint is only checked here; an absent or empty URL throws a plain Exception to
        // the caller, and the screen gets getEndpointUseCase, not this URL.
        if (url == null || (url.endPointUrl.isEmpty())) {
            throw Exception("ClubSettings EndPoint for Key: FlowDirectorViewClaimsUrl does not exist.")
        }
        navigationHelper.navigate(
            context,
            ViewClaimsEndpoint(
                accountManagerHelper.getUser()?.getClubCode() ?: "",
                getEndpointUseCase,
                context = context,
                policyItem
            )
        )
    }

    suspend fun openPolicyWithCallback(
        activity: Activity,
        policyItem: PolicyItem,
        onCallback: (ic: String) -> Unit,
        domain: String? = null
    ) {
        val isPolicyCardsEnabled = policyItem.abilities?.isEnabled() ?: false
        val policyType = policyItem.policyType
        // Falls back to the web details page unless the type is known and supported and the
        // policy's abilities are enabled; null abilities count as disabled.
        if (policyType == null || !(PolicyType.isSupported(policyType)) || !(isPolicyCardsEnabled)) {
            openPolicyDetails(activity, policyItem, domain)
        } else {
            // The policy is stored before onCallback receives its policy number.
            savePolicyItemToLocalUseCase.saveInsurancePolicy(policyItem)

            onCallback.invoke(policyItem.policyNumber)
        }
    }

    fun openPolicyDetails(context: Context, policyItem: PolicyItem, domain: String? = null) {
        val clubCode = accountManagerHelper.getUser()?.getClubCode() ?: ""
        val pageTitle = context.getString(
            StringIds.POLICY_DETAILS_TITLE,
            policyItem.policyType?.code?.let { TextFormatter.formatText(it) } ?: ""
        )
        // The !! throws NullPointerException when the FlowDirectorPolicyDetailsUrl endpoint is
        // missing; there is no logged fallback.
        val policyDetailsEndPoint =
            getEndpointUseCase.getEndpoint("FlowDirectorPolicyDetailsUrl", true)!!
        // Only the area is kept: domain wins, else the URL's area query, else an empty string.
        val buildClearQuery = buildUrlAndArea(policyDetailsEndPoint.endPointUrl, domain).second

        navigationHelper.navigate(
            context,
            PolicyDetailsLink(
                clubCode,
                getEndpointUseCase,
                pageTitle,
                policyItem,
                area = buildClearQuery
            )
        )
    }

    fun openPolicyByType(context: Context, policyItem: PolicyItem) {
        val policyType = policyItem.policyType
        val populatedPolicyNumber = policyItem.policyNumber
        val clubNbr = accountManagerHelper.getUser()?.getClubCode() ?: ""
        // AUTO policies open FlowDirectorAutoParams; every other type, null included, opens
        // StartAClaimEndpoint.
        val screen = if (policyType == PolicyType.AUTO) {
            FlowDirectorAutoParams(
                clubNbr,
                getEndpointUseCase,
                context = context,
                populatedPolicyNumber
            )
        } else {
            StartAClaimEndpoint(
                clubNbr,
                getEndpointUseCase,
                context = context,
                populatedPolicyNumber
            )
        }
        navigationHelper.navigate(context, screen)
    }

    fun buildUrlAndArea(
        url: String,
        policyStatus: String?
    ): Pair<String, String> {
        // Parse into URI
        val originalUri = Uri.parse(url)
        // Handle areavalue: use policyStatus first, then query param, then empty string
        val areaValue = policyStatus ?: originalUri.getQueryParameter("area") ?: ""
        // Extract clubcode if it exists
        val clubCode = originalUri.getQueryParameter("clubcode")
        // Build a new URI safely
        val finalUriBuilder = originalUri
            .buildUpon()
            .clearQuery() // Remove existing query params

        if (!clubCode.isNullOrEmpty()) {
            finalUriBuilder.appendQueryParameter("clubcode", clubCode)
        }

        val builtUrl = finalUriBuilder.build().toString()

        return Pair(builtUrl, areaValue)
    }
}
