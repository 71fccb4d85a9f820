/*
 * Computes a button's elevation from its enabled flag and its live interactions. elevation()
 * collects hover, focus and press events from the InteractionSource into a snapshot list, picks a
 * target from the newest interaction still active, and animates an Animatable toward that target.
 * Callers read the returned State, which changes frame by frame while the animation runs.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp

class DefaultButtonElevation(
    private val defaultElevation: Dp,
    private val pressedElevation: Dp,
    private val disabledElevation: Dp,
    private val hoveredElevation: Dp,
    private val focusedElevation: Dp
) : ElevationProvider {
    @Composable
    override fun elevation(
        enabled: Boolean,
        interactionSource: InteractionSource
    ): State<Dp> {
        // This is a remembered snapshot list, so each add or remove recomposes and changes the
        // target. An end event removes its matching start event (Exit carries its Enter), so each
        // pair cancels out.
        val interactions = remember { mutableStateListOf<Interaction>() }

        // Track the interactions that are currently active
        LaunchedEffect(interactionSource) {
            interactionSource.interactions.collect { interaction: Interaction ->
                when (interaction) {
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
            }
        }

        // The newest active interaction wins. For example, with Press then Enter in the list, the
        // list is [Press, Enter], so the hovered elevation is used even though the press is still
        // held.
        val lastInteraction = interactions.lastOrNull()
        // The disabled state overrides every interaction.
        val elevation = if (!enabled) {
            disabledElevation
        } else if (lastInteraction is PressInteraction.Press) {
            pressedElevation
        } else if (lastInteraction is HoverInteraction.Enter) {
            hoveredElevation
        } else if (lastInteraction is FocusInteraction.Focus) {
            focusedElevation
        } else {
            defaultElevation
        }

        // The value given here is only used on first composition; later targets reach the
        // Animatable through the effect below.
        val animatable = remember { Animatable(elevation, Dp.VectorConverter) }

        // The effect is keyed on the target, so a new target cancels the running effect and starts
        // again from the current animated value.
        LaunchedEffect(elevation) {
            if (animatable.value != elevation) {
                if (!enabled) {
                    // When disabled, the value jumps to the target with no animation.
                    animatable.snapTo(elevation)
                } else {
                    val value = animatable.value
                    // Reconstruct the interaction the current value belongs to
                    val interaction = if (value == pressedElevation) {
                        PressInteraction.Press(Offset.Zero)
                    } else if (value == hoveredElevation) {
                        HoverInteraction.Enter()
                    } else if (value == focusedElevation) {
                        FocusInteraction.Focus()
                    } else {
                        null
                    }
                    animatable.animateElevation(
                        elevation,
                        interaction,
                        lastInteraction
                    )
                }
            }
        }

        // A read-only view of the animated value.
        val state = animatable.asState()
        return (state)
    }
}
