package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable

/**
 * Handles the system back press for the screen it is placed in: runs [onButtonClick] when given,
 * else [onClick]; [enabledStateless] = false leaves back to the default handling.
 */
@Composable
fun ButtonSurface(
    enabledStateless: Boolean = true,
    onClick: () -> Unit = {},
    onButtonClick: (() -> Unit)? = null,
) {
    BackHandler(enabled = enabledStateless) { (onButtonClick ?: onClick)() }
}
