package unnamed

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * An interaction collector that sets [isFocused] while any [FocusInteraction.Focus] has no matching [FocusInteraction.Unfocus].
 */
class FocusInteractionCollector(
    private val list: MutableList<Interaction>,
    private val isFocused: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is FocusInteraction.Focus -> list.add(value)
            is FocusInteraction.Unfocus -> list.remove(value.focus)
        }
        // Recomputed after every interaction. An unfocus whose focus was never recorded leaves the
        // list, and so the flag, as it was.
        isFocused.value = list.isNotEmpty()
    }
}
