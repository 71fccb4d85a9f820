/*
 * Turns an InteractionSource's interactions into a remembered boolean State, using a
 * FocusInteractionCollector inside a LaunchedEffect.
 */
package unnamed

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Returns a [State] telling whether this source currently has an unreleased interaction.
 */
@Composable
fun InteractionSource.collectIsFocusedAsState(): State<Boolean> {
    val isFocused = remember { mutableStateOf(false) }
    // A new source restarts collection with an empty list, but the flag keeps its old value until
    // the next interaction arrives.
    LaunchedEffect(this) {
        val interactionList = mutableListOf<Interaction>()
        interactions.collect(FocusInteractionCollector(interactionList, isFocused))
    }
    return isFocused
}
