/*
 * Sends a tapped insurance policy to one of two places, chosen by its source system: the
 * policy-details navigator or a caller-supplied proof-of-insurance view. It also loads a redirect
 * content card through an endpoint-info lookup.
 */
package unnamed

import android.app.Activity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope

class InsurancePolicyHandler @Inject constructor(
    val insurancePolicyTasksFeatureProvider: PolicyItemNavigator,
    private val aemInfosLoader: AemInfosLoader,
) {
    suspend fun handleInsuranceAction(
        activity: Activity,
        policy: PolicyItem,
        sessionId: String,
        onLaunchPolicyView: (policyNumber: String, kind: CardItem.Type) -> Unit
    ) {
        // The comparison ignores case, and a null sourceSystem falls through to the else branch.
        if (policy.sourceSystem?.lowercase() == "POLICYSTAR".lowercase()) {
            insurancePolicyTasksFeatureProvider.openPolicyDetails(activity, policy, sessionId)
        } else {
            onLaunchPolicyView(policy.policyNumber, CardItem.Type.PROOF_OF_INSURANCE)
        }
    }

    /**
     * The policy documents' redirect message: the club's content card (section one of
     * PolicyDocumentsRedirectMessagingURL) that tells where a policy's documents are.
     */
    suspend fun loadDocumentsRedirectMessaging(scope: CoroutineScope, policyItem: PolicyItem): CardModel {
        val result = aemInfosLoader.fetchEndpointInfo("PolicyDocumentsRedirectMessagingURL", null)
        // An Error result, a missing "sectionOne" key or an empty list all end in the thrown
        // Exception. A value of another type fails its cast with ClassCastException instead.
        return ((result as? Result2.Success)?.value as Map<*, *>?)?.get("sectionOne")
            ?.let { it as List<*> }
            ?.firstOrNull() as CardModel?
            ?: throw Exception("Unable to retrieve Policy Documents for ${policyItem.policyNumber}")
    }
}
