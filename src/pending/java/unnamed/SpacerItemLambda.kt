package unnamed

import androidx.compose.foundation.layout.t
import androidx.compose.foundation.layout.u
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * invoke only forwards to renderSpacer; the LazyItemScope argument is never read.
 */
object SpacerItemLambda : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyItemScope, p2: Composer, p3: Int) {
        renderSpacer(p1, p2, p3)
    }
    fun renderSpacer(item: LazyItemScope, composer: Composer, changed: Int) {
        // Emit the content unless nothing changed and the composer may skip this group
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            // The modifier is built from Modifier and Dp(16.0f).
            u.a(t.i(Modifier, Dp(16.0f)), composer, 6)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
