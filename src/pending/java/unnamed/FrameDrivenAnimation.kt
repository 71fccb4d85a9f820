/*
 * Adds pointer handling to PressableNode. collect sends presses and taps from detectPressAndTap
 * into the node and checks isEnabled at each event rather than once. A later change to the enabled
 * state therefore applies from the next press or tap. update passes new parameters straight to
 * updateState.
 */
package unnamed

/**
 * Handles presses and taps; both are ignored while it is not enabled.
 */
open class FrameDrivenAnimation(
    interactionSource: InteractionSource,
    touchDelegateLayout: TextFieldLayout,
    isClickable: Boolean,
    rippleId: String?,
    onPressSurface: TextFieldPosition,
    onGestureEnd: () -> Unit
) : PressableNode(interactionSource, touchDelegateLayout, isClickable, rippleId, onPressSurface, onGestureEnd) {

    override suspend fun PointerInputScope.collect() {
        detectPressAndTap(
            { offset ->
                if (isEnabled()) {
                    handlePress(offset)
                }
            },
            {
                if (isEnabled()) {
                    // tapAction() is read at tap time and its result invoked, so whatever action
                    // the node holds when the tap completes is the one that runs.
                    tapAction().invoke()
                }
            }
        )
    }

    fun update(
        interactionSource: InteractionSource,
        touchDelegateLayout: TextFieldLayout,
        isClickable: Boolean,
        rippleId: String?,
        onPressSurface: TextFieldPosition,
        onGestureEnd: () -> Unit
    ) {
        updateState(interactionSource, touchDelegateLayout, isClickable, rippleId, onPressSurface, onGestureEnd)
    }
}
