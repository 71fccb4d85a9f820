package unnamed

/** How the one-time PIN is delivered to the member's phone. */
enum class DeliveryMethod(val labelResId: Int) {
    TEXT(R.string.one_time_pin_delivery_text),
    CALL(R.string.one_time_pin_delivery_call),
}
