/*
 * Wraps a composable lambda in a new one that just invokes it.
 */
package unnamed

import androidx.compose.runtime.Composable

internal fun CenteredContentWrapper(content: @Composable () -> Unit): @Composable () -> Unit = {
    content()
}
