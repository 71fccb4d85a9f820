/*
 * Two composable lambdas: lambda1 shows a loading indicator inside a card scope, and lambda2
 * renders Container with lambda1 as its content.
 */
package unnamed

import androidx.compose.runtime.Composer

internal object WhiteContentSingletons {
    var lambda1: Function3<CardScope, Composer, Int, Unit> =
        ComposableLambdaInstance(84423230, false) { _: CardScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                showLoadingIndicator(composer, 0)
            }
        }

    var lambda2: Function2<Composer, Int, Unit> =
        ComposableLambdaInstance(-723325719, false) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Only the content slot and composer are given real values here; the other leading
                // arguments are null or false.
                Container(null, false, null, null, null, WhiteContentSingletons.lambda1, composer, 196608, 31)
            }
        }
}
