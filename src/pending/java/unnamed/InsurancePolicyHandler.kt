package unnamed

import android.app.Activity
import javax.inject.Inject

class InsurancePolicyHandler @Inject constructor(
    val insurancePolicyTasksFeatureProvider: PolicyItemNavigator,
) {
    suspend fun handleInsuranceAction(
        activity: Activity,
        policy: PolicyItem,
        sessionId: String,
        onLaunchPolicyView: (policyNumber: String, kind: CardItem.Type) -> Unit
    ) {
        // Case-insensitive match; a null sourceSystem never matches and takes the else branch.
        if (policy.sourceSystem?.lowercase() == "POLICYSTAR".lowercase()) {
            insurancePolicyTasksFeatureProvider.openPolicyDetails(activity, policy, sessionId)
        } else {
            // Every other source system goes through the caller's callback as a proof-of-insurance
            // card.
            onLaunchPolicyView(policy.policyNumber, CardItem.Type.PROOF_OF_INSURANCE)
        }
    }
}
