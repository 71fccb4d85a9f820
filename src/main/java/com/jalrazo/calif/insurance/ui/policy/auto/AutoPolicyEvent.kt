/*
 * Events an auto policy screen can raise. Each event carries the callbacks, or the host activity,
 * that its handler needs, so the caller decides where navigation goes.
 */
package com.jalrazo.calif.insurance.ui.policy.auto

import unnamed.CardItem
import unnamed.HostActivity

sealed class AutoPolicyEvent {
    data object ViewStartEvent : AutoPolicyEvent()
    data class BackEvent(val onBack: () -> Unit) : AutoPolicyEvent()
    data class MakePaymentEvent(
        val onNativePayBill: () -> Unit,
        val onNativeViewAndManageBill: () -> Unit,
        val activity: HostActivity
    ) : AutoPolicyEvent()

    data class ViewProofOfInsuranceCardEvent(
        val onMyCards: (String, CardItem.Type) -> Unit) :
        AutoPolicyEvent()


    /**
     * The callback takes two strings, and the event itself does not fix which values fill them.
     */
    data class ShowVehicleDetailsEvent(
        val vehicleId: String,
        val onAutoCoverage: (
            String,
            String) -> Unit
    ) : AutoPolicyEvent()
}
