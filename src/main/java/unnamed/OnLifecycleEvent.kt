/*
 * Keeps a lifecycle observer on the current owner while this call stays in composition and calls
 * the latest onEvent on each matching event.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/** Runs [onEvent] each time the screen's lifecycle owner passes through [event]. */
@Composable
fun OnLifecycleEvent(event: Lifecycle.Event, onEvent: () -> Unit) {
    val owner = LocalLifecycleOwner.current
    // A new lambda takes effect without re-registering the observer.
    val currentOnEvent by rememberUpdatedState(onEvent)
    // A change of owner or event removes the old observer and adds a new one.
    DisposableEffect(owner, event) {
        val observer = LifecycleEventObserver { _, current -> if (current == event) currentOnEvent() }
        owner.lifecycle.addObserver(observer)
        onDispose { owner.lifecycle.removeObserver(observer) }
    }
}
