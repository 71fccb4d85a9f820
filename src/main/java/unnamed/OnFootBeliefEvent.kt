/*
 * Immutable event pairing an on-foot belief with its time value.
 */
package unnamed

data class OnFootBeliefEvent(
    override val time: DrivingState,
    val belief: OnFootType,
) : Event()
