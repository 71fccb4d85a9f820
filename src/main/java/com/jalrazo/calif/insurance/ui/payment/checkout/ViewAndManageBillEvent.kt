/*
 * Defines the closed set of user actions on the view-and-manage-bill screen, each as its own
 * subtype. Most cases carry the callbacks or host activity needed to act on them, so whoever
 * handles an event gets everything it needs from the event itself. Because the hierarchy is
 * sealed, a `when` over these cases can be checked for exhaustiveness.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import unnamed.HostActivity

internal sealed class ViewAndManageBillEvent {
    data object ViewStartEvent : ViewAndManageBillEvent() {
        /**
         * Gives this single stateless event a fixed text form.
         */
        override fun toString(): String = "ViewStartEvent"
    }

    data class BackEvent(
        val onBack: () -> Unit
    ) : ViewAndManageBillEvent()

    data class ViewInsurancePolicyEvent(
        val onAutoPolicyDetails: (String) -> Unit,
        val activity: HostActivity
    ) : ViewAndManageBillEvent()

    data class ViewPaymentsActivityEvent(
        val activity: HostActivity,
    ) : ViewAndManageBillEvent()

    data class ViewMembershipEvent(
        val onMembership: () -> Unit
    ) : ViewAndManageBillEvent()

    data class ChangePaymentDateEvent(
        val onPayBill: () -> Unit
    ) : ViewAndManageBillEvent()

    data class ChangePaymentAmountEvent(
        val onPayBill: () -> Unit
    ) : ViewAndManageBillEvent()

    data class ReviewPaymentEvent(
        val onPayBill: () -> Unit,
        val onEnrollInAutoPay: () -> Unit,
        val activity: HostActivity,
    ) : ViewAndManageBillEvent()

    data class AddOrUpdatePaymentMethodEvent(
        val onPayBill: () -> Unit,
        val onAddNewPaymentMethodType: () -> Unit
    ) : ViewAndManageBillEvent()

    data class ModifyAutoPayEnrollmentEvent(val onWebView: (String) -> Unit) : ViewAndManageBillEvent()

    data class EnrollInAutoPayEvent(val onEnrollInAutoPay: () -> Unit) : ViewAndManageBillEvent()

    /**
     * Holds one success callback and two error callbacks; each error callback takes a String.
     */
    data class PayNowEvent(
        val onPaymentConfirmation: () -> Unit,
        val onPaymentErrorEditPaymentMethod: (String) -> Unit,
        val onPaymentError: (String) -> Unit,
    ) : ViewAndManageBillEvent()
}
