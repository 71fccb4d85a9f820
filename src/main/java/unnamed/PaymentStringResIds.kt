package unnamed

/** String resources the pay-bill view model names through PaymentStringResIds. */
object PaymentStringResIds {
    val paymentPastDueDate: Int = R.string.payment_past_due_date
}
