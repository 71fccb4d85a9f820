/*
 * Turns one pointer gesture into TransformEvent messages on events. Zoom, rotation and pan
 * accumulate until one moves past the touch slop; then Started is sent, and each later event
 * yields a Delta and has its moved changes consumed. The loop ends on an already-consumed event
 * (after sending Stopped), on Final-pass consumption before slop, or when no pointer is pressed.
 */
package unnamed

import kotlin.math.PI
import kotlin.math.abs

internal suspend fun PointerInputScope.detectPanGesture(
    panZoomLock: Boolean,
    events: EventChannel<TransformEvent>,
    canPan: (Offset) -> Boolean
) {
    var rotation = 0f
    var zoom = 1f
    var pan = Offset.Zero
    var pastTouchSlop = false
    val touchSlop = viewConfiguration.touchSlop
    var lockedToPanZoom = false

    // requireUnconsumed = false lets the gesture start even if the down was already consumed.
    awaitFirstDown(requireUnconsumed = false)
    do {
        val event = awaitPointerEvent()
        val canceled = event.changes.any { it.isConsumed }
        if (!canceled) {
            val zoomChange = TransformGestures.calculateZoom(event)
            val rotationChange = TransformGestures.calculateRotation(event)
            val panChange = TransformGestures.calculatePan(event)

            if (!pastTouchSlop) {
                zoom *= zoomChange
                rotation += rotationChange
                pan += panChange

                val centroidSize = TransformGestures.calculateCentroidSize(event, false)
                // Each motion is converted to pixels for comparison with touchSlop. For example,
                // zoom 1.2 on centroid size 100 gives 20, and 10 degrees of rotation gives 10 * π
                // * 100 / 180 ≈ 17.5.
                val zoomMotion = abs(1 - zoom) * centroidSize
                val rotationMotion =
                    abs(rotation * PI.toFloat() * centroidSize / 180f)
                val panMotion = pan.getDistance()

                // Pan counts only when canPan accepts this event's panChange, not the accumulated
                // pan.
                if (zoomMotion > touchSlop ||
                    rotationMotion > touchSlop ||
                    (panMotion > touchSlop && canPan(panChange))
                ) {
                    pastTouchSlop = true
                    // With panZoomLock, rotation below slop at this moment locks the gesture to
                    // pan and zoom, so later deltas report rotation 0.
                    lockedToPanZoom = panZoomLock && rotationMotion < touchSlop
                    events.trySend(TransformEvent.Started)
                }
            }

            if (pastTouchSlop) {
                val effectiveRotation = if (lockedToPanZoom) 0f else rotationChange
                if (effectiveRotation != 0f ||
                    zoomChange != 1f ||
                    (panChange != Offset.Zero && canPan(panChange))
                ) {
                    events.trySend(TransformEvent.Delta(zoomChange, panChange, effectiveRotation))
                }
                event.changes.forEach {
                    if (PointerChanges.positionChanged(it)) {
                        it.consume()
                    }
                }
            }
        } else {
            events.trySend(TransformEvent.Stopped)
        }
        // Consumption seen on the Final pass ends the loop only while slop has not been passed.
        val finalEvent = awaitPointerEvent(PointerPass.Final)
        val finallyCanceled = finalEvent.changes.any { it.isConsumed } && !pastTouchSlop
    } while (!canceled && !finallyCanceled && event.changes.any { it.pressed })
}
