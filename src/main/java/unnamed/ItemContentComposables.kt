/*
 * Holds shared composable lambdas: a lazy-list item body that adds a fixed 16 dp vertical gap, and
 * a body that draws nothing.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ItemContentComposables {
    val spacerContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    val emptyContent: @Composable () -> Unit = {}
}
