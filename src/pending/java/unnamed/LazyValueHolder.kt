/*
 * Subclasses define transform; provider defaults to a LazyTransitionState wrapping the given
 * function.
 */
package unnamed

internal abstract class LazyValueHolder(function: () -> TransitionState) {
    abstract fun transform(localValue: LocalValue, state: TransitionState): TransitionState
    open val provider: TransitionState = LazyTransitionState(function)
}
