/*
 * Pairs an optional label with an optional action function; either may be null.
 */
package unnamed

data class AccessibilityAction(
    val label: String?,
    val action: Function<*>?)
