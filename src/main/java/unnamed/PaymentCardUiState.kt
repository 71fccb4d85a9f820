package unnamed

/**
 * Labels of the payment method details form: whether it takes a card or a bank account, and the
 * texts around its fields.
 */
data class PaymentCardUiState(
    val isCard: Boolean,
    val isBankAccount: Boolean,
    val statusLabel: String,
    val title: String,
    val billingNameLabel: String,
    val typeLabel: String,
    val subtitle: String,
)
