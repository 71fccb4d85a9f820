/*
 * Helpers for Compose dragging. draggable appends a DraggableElement to a modifier, and two empty
 * lambdas serve as its default start and stop callbacks. Small functions pick the coordinate that
 * matches an orientation and replace NaN velocity components with zero.
 */
package unnamed

import androidx.compose.foundation.gestures.DraggableElement
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

object DraggableDefaults {
    /**
     * Adds a [DraggableElement] built from the given parameters to [modifier].
     */
    fun draggable(
        modifier: Modifier,
        state: androidx.compose.foundation.gestures.DraggableState,
        orientation: Orientation,
        enabled: Boolean = true,
        interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource? = null,
        startDragImmediately: Boolean = false,
        onDragStarted: suspend kotlinx.coroutines.CoroutineScope.(startedPosition: Offset) -> Unit = DraggableDefaults.noOpLongHandler,
        onDragStopped: suspend kotlinx.coroutines.CoroutineScope.(velocity: Float) -> Unit = DraggableDefaults.noOpFloatHandler,
        reverseDirection: Boolean = false,
    ): Modifier {
        // Arguments go to DraggableElement by position, so their order here must match its
        // constructor. The element is appended after the existing modifier chain.
        return modifier.then(
            DraggableElement(
                state,
                orientation,
                enabled,
                interactionSource,
                startDragImmediately,
                onDragStarted,
                onDragStopped,
                reverseDirection,
            ),
        )
    }

    /**
     * Kept as shared values, so every call that omits a callback reuses the same lambda instance.
     */
    internal val noOpLongHandler: suspend CoroutineScope.(Offset) -> Unit = {}
    internal val noOpFloatHandler: suspend CoroutineScope.(Float) -> Unit = {}

    /**
     * Vertical reads y and any other orientation reads x; for example, Offset(3f, 8f) with
     * Vertical gives 8f.
     */
    internal fun selectOffsetAxis(offset: Offset, orientation: Orientation): Float =
        if (orientation == Orientation.Vertical) offset.y else offset.x

    internal fun selectVelocityAxis(velocity: Velocity, orientation: Orientation): Float =
        if (orientation == Orientation.Vertical) velocity.y else velocity.x

    /**
     * Only NaN is replaced: Velocity(NaN, 5f) becomes Velocity(0f, 5f), while infinite components
     * pass through unchanged.
     */
    internal fun packVelocity(velocity: Velocity): Velocity {
        val x = if (velocity.x.isNaN()) 0f else velocity.x
        val y = if (velocity.y.isNaN()) 0f else velocity.y
        return Velocity(x, y)
    }
}
