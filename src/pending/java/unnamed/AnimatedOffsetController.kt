/*
 * Drives a bottom sheet's offset with a Dp Animatable that starts at the collapsed offset. moveTo
 * records the requested state as pending and animates toward its offset. settle and updateOffsets
 * re-aim the animation at the pending state's offset whenever that differs from where the animator
 * is heading.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

//Manages offset animations
class AnimatedOffsetController(
    private var collapsedOffset: Dp,
    private var partialOffset: Dp,
    private var expandedOffset: Dp,
    private var hiddenOffset: Dp,
) {
    /**
     * Assigned in finally blocks, so it ends up holding the requested state even after a cancelled
     * animation.
     */
    private var state: BottomSheetValue? = null
    /**
     * Read by settle; while it is still null, offsetFor maps it to the collapsed offset.
     */
    private var pendingState: BottomSheetValue? = null
    private val animator = Animatable(collapsedOffset, Dp.VectorConverter)

    /**
     * Exposes the animator's value as Compose state, so readers recompose as the offset moves.
     */
    val stateFlow: State<Dp>
        get() = animator.asState()

    private fun offsetFor(target: BottomSheetValue?): Dp {
        return when (target) {
            is BottomSheetValue.PartiallyExpanded -> partialOffset
            is BottomSheetValue.Expanded -> expandedOffset
            is BottomSheetValue.Hidden -> hiddenOffset
            else -> collapsedOffset
        }
    }

    // The current state is recorded even if the animation is interrupted.
    suspend fun moveTo(target: BottomSheetValue) {
        val targetDp = offsetFor(target)
        pendingState = target
        try {
            // Skips starting another animation when the animator is already heading to this exact
            // offset.
            if (animator.targetValue != targetDp) {
                animateBetweenStates(animator, targetDp, state, target)
            }
        } finally {
            state = target
        }
    }

    suspend fun settle() {
        val targetDp = offsetFor(pendingState)
        // Returns early when nothing changed, for example when updateOffsets left the pending
        // state's offset untouched.
        if (animator.targetValue == targetDp) return

        try {
            animator.animateTo(targetDp)
        } finally {
            state = pendingState
        }
    }

    suspend fun updateOffsets(
        newCollapsedOffsetValue: Dp,
        newPartialOffsetValue: Dp,
        newExpandedOffsetValue: Dp,
        newHiddenOffsetValue: Dp
    ) {
        collapsedOffset = newCollapsedOffsetValue
        partialOffset = newPartialOffsetValue
        expandedOffset = newExpandedOffsetValue
        hiddenOffset = newHiddenOffsetValue
        // Moves the sheet only if the pending state's new offset differs from the animator's
        // current target.
        settle()
    }
}
