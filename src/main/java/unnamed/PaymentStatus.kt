package unnamed

/**
 * How far a payment went through (Full, Partial, None), and which payment a bill card shows
 * (LastPayment, PaymentInTransit, ScheduledPayment).
 */
enum class PaymentStatus {
    Full,
    Partial,
    None,
    LastPayment,
    PaymentInTransit,
    ScheduledPayment,
}
