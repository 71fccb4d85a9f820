package unnamed

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * An interaction collector that sets [isFocused] while any [PressPress] has no matching [PressRelease].
 */
class FocusInteractionCollector(
    private val list: MutableList<Interaction>,
    private val isFocused: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressPress -> list.add(value)
            is PressRelease -> list.remove(value.press)
        }
        // Recomputed after every interaction. A release whose press was never recorded leaves the
        // list, and so the flag, as it was.
        isFocused.value = list.isNotEmpty()
    }
}
