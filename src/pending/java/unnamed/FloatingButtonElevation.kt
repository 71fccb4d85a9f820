/*
 * Provides a floating button's elevation as Compose state that animates between four Dp values,
 * driven by interactions from a source. rememberElevation keeps one AnimatedOffsetController for
 * each interaction source. Whenever this instance changes, it pushes the four current values into
 * that controller. It then moves the controller toward the most recent hover, press or drag that
 * is still active. equals and hashCode compare the four values, so LaunchedEffect(this) restarts
 * only when one of them differs.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import kotlinx.coroutines.launch

internal class FloatingButtonElevation(
    private val defaultElevation: Dp,
    private val pressedElevation: Dp,
    private val hoveredElevation: Dp,
    private val focusedElevation: Dp
) : ElevationOverrideApi29 {
    @Composable
    override fun rememberElevation(interactionSource: FlowOperator): ComposeState<Dp> {
        // Keyed on the source only, so a change to the elevation values reuses this controller and
        // reaches it through updateOffsets.
        val animatedOffsetController = remember(interactionSource) {
            AnimatedOffsetController(
                defaultElevation,
                pressedElevation,
                hoveredElevation,
                focusedElevation
            )
        }
        LaunchedEffect(this) {
            animatedOffsetController.updateOffsets(
                defaultElevation,
                pressedElevation,
                hoveredElevation,
                focusedElevation
            )
        }
        LaunchedEffect(interactionSource) {
            // Needed to handle all of the possible cases of when multiple interactions
            // could happen at the same time.
            val interactions = mutableListOf<Interaction>()
            interactionSource.interactions.collect { interaction ->
                when (interaction) {
                    is HoverEnter -> {
                        interactions.add(interaction)
                    }
                    is HoverExit -> {
                        // Each end event removes the start interaction it refers to, so the list
                        // holds only interactions still in progress. An end whose start is absent
                        // removes nothing.
                        interactions.remove(interaction.enter)
                    }
                    is PressPress -> {
                        interactions.add(interaction)
                    }
                    is PressRelease -> {
                        interactions.remove(interaction.press)
                    }
                    is DragStart -> {
                        interactions.add(interaction)
                    }
                    is DragStop -> {
                        interactions.remove(interaction.start)
                    }
                    is DragCancel -> {
                        interactions.remove(interaction.start)
                    }
                }
                // The newest active interaction wins. For example, after a hover and then a press
                // the target is the press, and releasing the press falls back to the hover. The
                // target is null once the list is empty.
                val targetInteraction = interactions.lastOrNull()
                // Running the move in a child coroutine lets collection continue while the
                // animation runs.
                launch { animatedOffsetController.moveTo(targetInteraction) }
            }
        }
        return animatedOffsetController.stateFlow
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FloatingButtonElevation) return false
        if (defaultElevation != other.defaultElevation) return false
        if (pressedElevation != other.pressedElevation) return false
        if (hoveredElevation != other.hoveredElevation) return false
        return focusedElevation == other.focusedElevation
    }

    override fun hashCode(): Int {
        var result = defaultElevation.hashCode()
        result = 31 * result + pressedElevation.hashCode()
        result = 31 * result + hoveredElevation.hashCode()
        result = 31 * result + focusedElevation.hashCode()
        return result
    }
}
