package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.Lifecycle

/** Fills the element's bounds with [color] in a shape rounded by [cornerRadius]. */
@Composable
fun Modifier.roundedBackground(color: Color = colorResource(ColorTokens.cardBackground), cornerRadius: Dp): Modifier =
    background(color, RoundedCornerShape(cornerRadius))

/** [OnLifecycleEvent] under the name the ubi screens give it. */
@Composable
fun onLifecycle(event: Lifecycle.Event, onEvent: () -> Unit) = OnLifecycleEvent(event, onEvent)
