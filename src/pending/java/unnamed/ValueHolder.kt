package unnamed

/**
 * Represents a holder for a value with an associated request option.
 *
 * @property value The value held by this holder.
 * @property requestOption The request option associated with this holder, if any.
 */
sealed class ValueHolder(
    val value: Any,
    var requestOption: RequestOption?,
)
