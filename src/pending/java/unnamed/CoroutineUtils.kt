package unnamed

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput

suspend fun AwaitPointerEventScope.awaitFirst(): PointerInputChange = awaitFirstResult()

// Waits for a matching pointer event whose changes all pass the check and returns its first change.
suspend fun AwaitPointerEventScope.awaitFirstResult(): PointerInputChange {
    // Non-press events and presses where any change is not down are skipped; only a qualifying
    // event ends the loop.
    while (true) {
        val event: PointerEvent = awaitPointerEvent()
        if (isPressType(event.type)) {
            if (event.changes.all { isDown(it) }) {
                return event.changes[0]
            }
        }
    }
}

fun Modifier.composeEffect(handler: DragHandler): Modifier {
    // The handler is part of the key, so a different handler restarts this block and it uses
    // the current one.
    return this.pointerInput(DragInputKey, handler) {
        collectUntilReady {
            handler.onEvent(DragHandler.Event.Drag(it))
        }
    }
}

suspend fun PointerInputScope.collectUntilReady(
    q: (Offset) -> Unit
) {
    awaitEachGesture {
        val drag = awaitFirst()
        // Consuming the down marks it handled for other pointer handlers.
        drag.consume()
        q(drag.position)
        // Null means the gesture was cancelled, so nothing is consumed then.
        val until = waitForUpOrCancellation()
        until?.consume()
    }
}
