package unnamed

import javax.inject.Inject

/**
 * Which payment a policy's details show: a payment still in transit, else the next scheduled
 * payment, else the last payment made; null when the policy has none of them.
 */
class PolicyDetailPaymentDisplayUseCase @Inject constructor() {
    fun execute(payment: Payment?): PaymentStatus? = when {
        payment == null -> null
        payment.paymentInTransit != null -> PaymentStatus.PaymentInTransit
        payment.scheduledPayment != null -> PaymentStatus.ScheduledPayment
        payment.lastPayment != null -> PaymentStatus.LastPayment
        else -> null
    }

    operator fun invoke(payment: Payment?): PaymentStatus? = execute(payment)
}
