package com.jalrazo.calif.insurance.ui.policy.auto

import unnamed.HostActivity

sealed class AutoPolicyEvent {
    data object ViewStartEvent : AutoPolicyEvent()
    data class BackEvent(val onBack: () -> Unit) : AutoPolicyEvent()
    /**
     * Holds a HostActivity reference, so the event should not be kept beyond the screen's
     * lifetime.
     */
    data class MakePaymentEvent(
        val onNativePayBill: () -> Unit,
        val onNativeViewAndManageBill: () -> Unit,
        val activity: HostActivity
    ) : AutoPolicyEvent()

    data class ViewProofOfInsuranceCardEvent(
        val onMyCards: (Boolean, String) -> Unit) :
        AutoPolicyEvent()


    data class ShowVehicleDetailsEvent(
        val vehicleId: String,
        val onAutoCoverage: (
            Boolean,
            String) -> Unit
    ) : AutoPolicyEvent()
}
