/*
 * Adds a Compose modifier that, when enabled, detects taps and presses and mirrors each press into
 * the interaction source as a Press followed by a Release or Cancel, calling onPress only for a
 * completed tap. The open Press is kept in remembered state so a new press, a failed release or
 * disposal can end it. When disabled, the receiver is returned unchanged.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapAndPress
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.launch

fun Modifier.tapPressTextFieldModifier(
    interactionSource: MutableInteractionSource?,
    enabled: Boolean,
    onPress: (Offset) -> Unit
): Modifier = if (enabled) {
    composed {
        val scope = rememberCoroutineScope()
        val pressInteraction =
            remember { mutableStateOf<PressInteraction.Press?>(null) }
        // The pointerInput block restarts only when interactionSource changes, so it reads onPress
        // through this state to call the latest lambda.
        val onPressState = rememberUpdatedState(onPress)

        DisposableEffect(interactionSource) {
            // onDispose cannot suspend, so a press still open is cancelled with tryEmit rather
            // than emit.
            onDispose {
                pressInteraction.value?.let {
                    interactionSource?.tryEmit(PressInteraction.Cancel(it))
                    pressInteraction.value = null
                }
            }
        }

        Modifier.pointerInput(interactionSource) {
            detectTapAndPress(
                onPress = { offset ->
                    scope.launch {
                        // A press left open from an earlier gesture is cancelled first, so the
                        // source never holds two unfinished presses.
                        pressInteraction.value?.let {
                            interactionSource?.emit(PressInteraction.Cancel(it))
                            pressInteraction.value = null
                        }
                        val press = PressInteraction.Press(offset)
                        interactionSource?.emit(press)
                        pressInteraction.value = press
                    }
                    val success = tryAwaitRelease()
                    scope.launch {
                        pressInteraction.value?.let {
                            // tryAwaitRelease returns true when the pointer lifts and false when
                            // the gesture is cancelled. Clearing the state afterwards keeps the
                            // disposal handler from cancelling the same press again.
                            val endInteraction = if (success) {
                                PressInteraction.Release(it)
                            } else {
                                PressInteraction.Cancel(it)
                            }
                            interactionSource?.emit(endInteraction)
                            pressInteraction.value = null
                        }
                    }
                },
                onTap = {
                    onPressState.value.invoke(it)
                }
            )
        }
    }
} else {
    this
}
