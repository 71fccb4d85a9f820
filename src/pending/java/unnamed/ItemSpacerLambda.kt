/*
 * Provides a lazy-list item body that emits the 24 dp content below unless the composer lets it
 * skip. ItemSpacerSingletons wraps it as a composable lambda with a fixed key.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

@Suppress("ComposableLambdaParameterNaming")
object ItemSpacerLambda : Function3<
    LazyItemScope,
    Composer,
    Int,
    Unit,
    > {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // The mask keeps bits 0x40, 0x10 and 0x01, and the item skips only when 0x10 alone is set
        // and the composer is skipping. For example, 0x10 skips, while 0x50 runs.
        if ((changed and 0x51) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Spacer sized to 24 dp
            androidx.compose.foundation.layout.u.a(
                androidx.compose.foundation.layout.t.i(Modifier, DpConverter.toDp(24)), composer, 6)
        }
    }
}
