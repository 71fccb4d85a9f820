package unnamed

// Reads the state without using the result, so the caller observes it.
internal fun ExpandedState.readValue() {
    value
}

internal fun ExpandedState.identity() = this

/**
 * Defaults to a fresh state holding Unit, so each call without an argument gets its own state.
 */
internal fun orDefaultValue(
    value: ExpandedState = StateFactory2.createState(Unit, StateFactory2.createPolicy()),
) = value.identity()

internal fun ExpandedState.emitUnit() {
    value = Unit
}
