/*
 * Closed set of home screen events; three carry callbacks as fields, and only the payment event
 * also holds the host activity.
 */
package com.jalrazo.calif.insurance.ui.policy.home

import unnamed.HostActivity

sealed class HomeEvent {
    data object ViewStartEvent : HomeEvent() {
        override fun toString(): String {
            return "ViewStartEvent"
        }
    }

    data class BackEvent(val onBack: () -> Unit) : HomeEvent()

    data class CallClaimsEvent(val onPhoneNumber: (String) -> Unit) : HomeEvent()

    /**
     * Data class equality compares these lambdas and the activity through their own equals.
     */
    data class MakePaymentEvent(
        val onNativePayBill: () -> Unit,
        val onNativeViewAndManageBill: () -> Unit,
        val activity: HostActivity,
    ) : HomeEvent()
}
