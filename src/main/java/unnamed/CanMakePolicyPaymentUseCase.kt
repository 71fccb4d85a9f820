package unnamed

import javax.inject.Inject

/**
 * Whether the member can pay a policy's bill in the app: the policy has payment details, its
 * payments are enabled and allowed, and the server knows the payment state.
 */
class CanMakePolicyPaymentUseCase @Inject constructor() {
    fun execute(payment: Payment?): Boolean = canMakePayment(payment)

    fun canMakePayment(payment: Payment?): Boolean =
        payment != null && payment.isPaymentsEnabled && payment.isAllowPayment && !payment.isPaymentStateUnknown
}
