/*
 * Tracks a pull-down gesture through nested scrolling. Vertical drag deltas build up a raw offset,
 * and a displayed offset is derived from it with growing resistance past maxDistance. On fling,
 * settleAt either locks the state into dragging at maxDistance or animates the displayed offset
 * back to zero, then clears the raw offset. While isDragging is true, scrolls and flings pass
 * through unconsumed until reset clears it. All values live in Compose snapshot state.
 */
package unnamed

import androidx.compose.animation.core.animate
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.absoluteValue
import kotlin.math.pow

class SwipeableDragState(
    initialDragging: Boolean,
    val maxDistance: Float,
    canDrag: () -> Boolean
) : DragState {

    /**
     * Raw accumulated scroll distance; consumeVelocity clamps it at zero.
     */
    private val offsetAnimatable = mutableFloatStateOf(0f)
    /**
     * Displayed offset exposed as value, written only through updateDragOffset.
     */
    private val dragOffsetAnimatable = mutableFloatStateOf(0f)
    private val isDraggingState = mutableStateOf(initialDragging)
    private var offsetAnimationSpec: NestedScrollConnection = FlingNestedScrollConnection(canDrag, this)

    companion object {
        // Only isDragging is saved, so a restored state starts with both offsets at zero.
        fun createSaver(maxDistance: Float, canDrag: () -> Boolean): Saver<DragState, *> {
            return Saver(
                save = { it.isDragging },
                restore = { SwipeableDragState(it, maxDistance, canDrag) })
        }
    }

    /**
     * Animates the displayed offset only; rawOffset is left for settleAt to clear.
     */
    suspend fun animateOffset(targetValue: Float) {
        animate(
            initialValue = getTargetOffset(),
            targetValue = targetValue,
        ) { value, _ ->
            updateDragOffset(value)
        }
    }

    fun computeOverscrollOffset(): Float {
        return when {
            // Up to maxDistance, the displayed offset is half the raw distance.
            halfDistance <= maxDistance -> halfDistance
            else -> {
                // Past the maximum distance, the drag meets growing resistance
                val overshoot = (progress.absoluteValue - 1f).coerceIn(0f, 2f)
                // Example: with maxDistance 100 and rawOffset 300, halfDistance is 150, progress
                // is 1.5 and overshoot is 0.5. Resistance is then 0.5 - 0.0625 = 0.4375, giving
                // 143.75. At an overshoot of 2, resistance reaches 1, so the offset tops out at 2
                // * maxDistance.
                val resistance = overshoot - overshoot.pow(2) / 4
                maxDistance + maxDistance * resistance
            }
        }
    }

    fun consumeVelocity(available: Offset): Offset {
        return if (isDragging) {
            Offset(0f, 0f)
        } else {
            // Example: rawOffset 10 and a delta of -30 give -20, which clamps to 0. Only -10 is
            // consumed, and the remaining -20 is left for the child.
            val yOffset = rawOffset + available.y
            val consumedYOffset = yOffset.coerceAtLeast(0f) - rawOffset
            updateRawOffset(yOffset.coerceAtLeast(0f))
            updateDragOffset(computeOverscrollOffset())

            return Offset(0f, consumedYOffset)
        }
    }

    override val isDragging: Boolean
        get() = isDraggingState.value

    override val value: Float
        get() = getTargetOffset()

    override val nestedScrollConnection: NestedScrollConnection
        get() = offsetAnimationSpec

    /**
     * Reaches 1 when rawOffset equals 2 * maxDistance, whatever the displayed offset is.
     */
    override val progress: Float
        get() = halfDistance / maxDistance

    val halfDistance: Float
        get() = rawOffset * 0.5f

    /**
     * rawOffset is untouched here; only settleAt and consumeVelocity change it in this class.
     */
    override fun reset() {
        updateDragOffset(0f)
        setDragging(false)
    }

    fun getTargetOffset(): Float {
        return dragOffsetAnimatable.floatValue
    }

    suspend fun settleAt(finalValue: Float): Float {
        return when {
            isDragging -> 0f
            else -> {
                when {
                    // Past maxDistance the release commits through finishDrag; otherwise this call
                    // suspends until the offset has animated back to 0.
                    halfDistance > maxDistance -> finishDrag()
                    else -> animateOffset(0f)
                }

                // The fling counts as fully consumed only after a real pull with a non-negative
                // velocity. For example, 500 returns 500, so the child gets no fling. This check
                // must run before rawOffset is cleared.
                val value = when {
                    rawOffset == 0f || finalValue < 0f -> 0f
                    else -> finalValue
                }
                updateRawOffset(0f)

                return value
            }
        }
    }

    val rawOffset: Float
        get() = offsetAnimatable.floatValue

    fun updateRawOffset(offset: Float) {
        offsetAnimatable.floatValue = offset
    }
    private fun updateDragOffset(offset: Float) {
        dragOffsetAnimatable.floatValue = offset
    }

    private fun setDragging(dragging: Boolean) {
        isDraggingState.value = dragging
    }

    /**
     * To finish the drag, we set the drag state to being dragging and the drag offset to the maximum distance
     * (no resistance applied).
     */
    fun finishDrag() {
        setDragging(true)
        updateDragOffset(maxDistance)
    }

    private class FlingNestedScrollConnection(
        private val canDrag: () -> Boolean,
        private val dragState: SwipeableDragState
    ) : NestedScrollConnection {
        /**
         * Downward deltas are taken only from what the child left over, while upward deltas in
         * onPreScroll are taken before the child scrolls, so a pulled offset shrinks before the
         * child moves.
         */
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            return when {
                !canDrag() -> Offset.Zero
                source == NestedScrollSource.Drag && available.y > 0f -> dragState.consumeVelocity(available)
                else -> Offset.Zero
            }
        }

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return when {
                !canDrag() -> Offset.Zero
                source == NestedScrollSource.Drag && available.y < 0f -> dragState.consumeVelocity(available)
                else -> Offset.Zero
            }
        }

        /**
         * Every fling goes to settleAt; its return value is reported as the consumed vertical
         * velocity.
         */
        override suspend fun onPreFling(available: Velocity): Velocity {
            val velocity = available.y
            return dragState.settleAt(velocity).run {
                Velocity(0f, this)
            }
        }
    }

}
