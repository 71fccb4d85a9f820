/*
 * Gives checkout screens fixed names for string resource ids; each field is an id, not text, and
 * must be resolved through a Context or Compose.
 */
package unnamed

/** String resources the insurance screens name through CheckoutStrings. */
object CheckoutStrings {
    val checkoutNotice: Int = R.string.checkout_notice
    val enrollInAutoPayTitle: Int = R.string.enroll_in_auto_pay_title
    val minimumDue: Int = R.string.minimum_due
    /**
     * Uses the same R.string.next as CommonStrings.next, so editing that string changes both.
     */
    val next_button: Int = R.string.next
    val payment_method_description: Int = R.string.payment_method_description
    val minimumPayment: Int = R.string.minimum_payment
    val otherAmount: Int = R.string.other_amount
    val otherAmountRange: Int = R.string.other_amount_range
    val paymentDate: Int = R.string.payment_date
    val paymentErrorTitle: Int = R.string.payment_error
    val paymentMethod: Int = R.string.payment_method
    val payment_method_details_title: Int = R.string.payment_method_details_title
    val pendingPayment: Int = R.string.pending_payment
    val remainingDue: Int = R.string.remaining_due
    val totalBalance: Int = R.string.total_balance
}
