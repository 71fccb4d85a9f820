package unnamed

/** The amount the member chooses to pay on the pay-bill form. */
enum class PaymentOption {
    MINIMUM,
    TOTAL,
    OTHER,
}
