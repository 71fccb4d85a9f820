/*
 * Holds one shared composable that renders a Snackbar for the given data; getLambda1 returns its
 * current value, which may be reassigned.
 */
package unnamed

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable

internal object SnackbarHostSingletons
{
    @JvmField var snackbarLambda1: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(data)
    }

    fun getLambda1() = snackbarLambda1
}
