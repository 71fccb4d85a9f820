/*
 * Holds three composable list-item lambdas, each created once through ComposableLambdas.create
 * with a fixed key. One renders a Divider. One renders a DividerComposable whose modifier is built
 * from Dimensions.dp(16), followed by a Divider. One passes a modifier built from
 * Dimensions.dp(64) to u.a.
 */
package unnamed

import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.t
import androidx.compose.foundation.layout.u
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object ComposableSingletons {
    val headerItem: Function3<ListItemScope, Composer, Int, Unit> =
        ComposableLambdas.create(328915085, false) { _: ListItemScope, it: Composer, changed: Int ->
            if ((changed and 81) != 16 || !it.j()) {
                Divider.render(null, it, 0, 1)
            } else {
                it.M()
            }
        }

    val paddedItem: Function3<ListItemScope, Composer, Int, Unit> =
        ComposableLambdas.create(-1544298452, false) { _: ListItemScope, it: Composer, changed: Int ->
            if ((changed and 81) != 16 || !it.j()) {
                DividerComposable.render(
                    q.i(
                        Modifier,
                        Dimensions.dp(16)
                    ),
                    it,
                    6,
                    0
                )
                Divider.render(null, it, 0, 1)
            } else {
                it.M()
            }
        }

    val spacerItem: Function3<ListItemScope, Composer, Int, Unit> =
        ComposableLambdas.create(877455307, false) { _: ListItemScope, it: Composer, changed: Int ->
            if ((changed and 81) != 16 || !it.j()) {
                u.a(
                    t.i(Modifier, Dimensions.dp(64)),
                    it,
                    6
                )
            } else {
                it.M()
            }
        }
}
