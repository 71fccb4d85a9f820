/*
 * Defines four singleton composable callables, each wrapped with ComposableLambdas.create under a
 * fixed key and read through a getter over a mutable var. Two take an item scope and emit either a
 * padded showCheckoutIconWrapper call or a 96 dp Spacer. The other two take no scope and draw an
 * Image from a drawable and a content-description string. Each checks its changed mask together
 * with composer.skipping before emitting, and otherwise skips its group.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrazo.calif.insurance.ui.payment.checkout.showCheckoutIconWrapper

/** Composable singletons for list items and icons. */
object ScreenComposables {

    object SpacerItemComposable : Function3<ItemScope, Composer, Int, Unit> {
        override operator fun invoke(
            itemScope: ItemScope,
            composer: Composer,
            changed: Int
        ) {
            // Emits unless the bits under 0x51 equal exactly 16 and the composer is skipping; e.g.
            // changed 0x10 masks to 16 and may skip, while 0x11 masks to 17 and always renders.
            if (changed and 0x51 != 16
                || !composer.skipping
            ) {
                // Going by the code, this item draws the checkout icon wrapper, inset 16 dp
                // horizontally and 8 dp vertically.
                showCheckoutIconWrapper(
                    Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    composer,
                    6,
                    0
                )
            } else {
                // skipToGroupEnd keeps this group's output from the previous composition instead
                // of emitting it again.
                composer.skipToGroupEnd()
            }
        }
    }

    var spacerItemLambda = ComposableLambdas.create(-228593421, false, SpacerItemComposable)
    val spacerItem get() = spacerItemLambda

    object TallSpacerItemComposable : Function3<ItemScope, Composer, Int, Unit> {
        override operator fun invoke(
            itemScope: ItemScope,
            composer: Composer,
            changed: Int
        ) {
            // Uses the same skip test as the padded item, so a skipping composer reuses the old
            // spacer only when the bits under 0x51 equal 16.
            if (changed and 0x51 != 16
                || !composer.skipping
            ) {
                // Draws nothing and only reserves 96 dp of vertical space in the list.
                Spacer(
                    Modifier
                        .height(96.dp),
                    composer,
                    6
                )
            }
            else {
                composer.skipToGroupEnd()
            }
        }
    }

    var tallSpacerItemLambda = ComposableLambdas.create(-1267139375, false, TallSpacerItemComposable)
    val tallSpacerItem get() = tallSpacerItemLambda

    object IconImageComposable : Function2<Composer, Int, Unit> {
        override operator fun invoke(composer: Composer, changed: Int) {
            // Here the mask is 0xb and the skip value is 2; e.g. changed 2 may skip, while changed
            // 3 or 10 masks to 3 or 10 and renders.
            if (changed and 0xb != 2
                || !composer.skipping
            ) {
                // Both resource loads sit inside the emitting branch, so they run on every pass
                // that is not skipped.
                Image(
                    painter = PainterResources.loadPainter(
                        DrawableIds.iconImage,
                        composer,
                        0
                    ),
                    contentDescription = StringResourceLoader.loadString(
                        StringResourcesF.iconImageDescription,
                        composer,
                        0
                    ),
                    modifier = null,
                    alignment = null,
                    contentScale = null,
                    alpha = 0.0f,
                    colorFilter = null,
                    composer,
                    8,
                    124
                )
            }
            else {
                composer.skipToGroupEnd()
            }
        }
    }

    var iconImageLambda = ComposableLambdas.create(1180790769, false, IconImageComposable)
    val iconImage get() = iconImageLambda

    /**
     * Matches IconImageComposable except for the drawable id and the string resource source.
     */
    object AltIconImageComposable : Function2<Composer, Int, Unit> {
        override operator fun invoke(composer: Composer, changed: Int) {
            if (changed and 0xb != 2
                || !composer.skipping) {
                Image(
                    painter = PainterResources.loadPainter(
                        DrawableIds.altIconImage,
                        composer,
                        0
                    ),
                    contentDescription = StringResourceLoader.loadString(
                        AltStringResources.altIconImageDescription,
                        composer,
                        0
                    ),
                    modifier = null,
                    alignment = null,
                    contentScale = null,
                    alpha = 0.0f,
                    colorFilter = null,
                    composer,
                    8,
                    124
                )
            }
            else {
                composer.skipToGroupEnd()
            }
        }
    }

    /**
     * Uses its own key, distinct from the one iconImageLambda uses.
     */
    var altIconImageLambda = ComposableLambdas.create(-782572071, false, AltIconImageComposable)
    val altIconImage get() = altIconImageLambda
}
