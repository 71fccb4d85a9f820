package unnamed

/**
 * Checks, reads and writes the value held by a [KeyValueModifier].
 */
sealed class KeyValueAccessor {
    /**
     * Being sealed, all implementations sit in this package and module.
     */
    abstract fun hasValue(change: KeyValueModifier<Any?>): Boolean
    abstract fun getValue(change: KeyValueModifier<Any?>): Any?
    abstract fun setValue(change: KeyValueModifier<Any?>, value: Any?)
}
