/*
 * Holds seven composable lambdas, each created once through ComposableLambdas.create with a fixed
 * integer key and kept as a property of this singleton. Four take a scope argument (ec4 or
 * CardScope) plus a composer and change flags; three take only the composer and flags. Each first
 * tests its flags together with composer.j(), and calls composer.M() instead of its body when both
 * hold. Otherwise it draws dividers and a colored spacer, a checkout loading or error item, an
 * auto-pay blade, an empty-checkout view, or an image.
 */
package unnamed

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.q
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.k
import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutScreens

object PaymentListComposables {
    val itemSpacerLambda: (ec4, Composer, Int) -> Unit =
        ComposableLambdas.create(1704862980, false) { _: ec4, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.j()) {
                composer.M()
            } else {
                // bottomPadded uses 24 as its padding value; the spacer below builds its own
                // modifier from Modifier.Companion with 80.
                val bottomPadded = q.m(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dimens.ofInt(24), 7, null)
                // The divider must be emitted before the spacer, because composition order sets
                // their order on screen.
                Divider.line(q.k(bottomPadded, Dimens.ofFloat(16.0f), 0.0f, 2, null), composer, 6, 0)
                ColoredSpacer.draw(
                    q.m(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dimens.ofInt(80), 7, null),
                    Dimens.ofFloat(16.0f),
                    ThemeColors.color(ColorTokens.spacerBackground, composer, 0),
                    composer,
                    54,
                    0
                )
            }
        }

    /**
     * Ignores its scope argument and only shows the checkout loading item.
     */
    val itemCheckoutLambda: (ec4, Composer, Int) -> Unit =
        ComposableLambdas.create(-524731300, false) { _: ec4, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.j()) {
                composer.M()
            } else {
                CheckoutScreens.LoadingItem(composer, 0)
            }
        }

    val itemFooterLambda: (ec4, Composer, Int) -> Unit =
        ComposableLambdas.create(1006594869, false) { _: ec4, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.j()) {
                composer.M()
            } else {
                // The footer draws the same divider shape as the spacer item, then the error item
                // below it.
                Divider.line(
                    q.k(
                        q.m(Modifier.Companion, 0.0f, 0.0f, 0.0f, Dimens.ofInt(24), 7, null),
                        Dimens.ofInt(16),
                        0.0f,
                        2,
                        null
                    ), composer, 6, 0
                )
                CheckoutScreens.ErrorItem(composer, 0)
            }
        }

    /**
     * Uses CardScope instead of ec4 but the same 0x51 check; the blade's title and message come
     * from the auto-pay-enrolled string ids.
     */
    val autoPayBladeLambda: (CardScope, Composer, Int) -> Unit =
        ComposableLambdas.create(1772951548, false) { _: CardScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.j()) {
                composer.M()
            } else {
                val testTag = k.a(Modifier.Companion, "auto_pay_enrolled")
                TitledBlade(
                    vk8.c(StringIds.autoPayEnrolledTitle, composer, 0),
                    vk8.c(StringIds.autoPayEnrolledMessage, composer, 0),
                    testTag,
                    null,
                    TextStyles.withColor(ThemeColors.color(ColorTokens.bladeText, composer, 0), 0L, composer, 0, 2),
                    null,
                    null,
                    composer,
                    384,
                    104
                )
            }
        }

    val emptyCheckoutLambda: (Composer, Int) -> Unit =
        ComposableLambdas.create(1304185370, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) == 2 && composer.j()) {
                composer.M()
            } else {
                EmptyCheckoutView.show(null, composer, 0, 1)
            }
        }

    /**
     * Identical to iconImageLambda except for the drawable id passed to a66.c.
     */
    val logoImageLambda: (Composer, Int) -> Unit =
        ComposableLambdas.create(-61608099, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) == 2 && composer.j()) {
                composer.M()
            } else {
                ImageKt.a(
                    a66.c(DrawableIds.logo, composer, 0),
                    null,
                    null,
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    124
                )
            }
        }

    val iconImageLambda: (Composer, Int) -> Unit =
        ComposableLambdas.create(296595172, false) { composer: Composer, changed: Int ->
            if ((changed and 0xB) == 2 && composer.j()) {
                composer.M()
            } else {
                ImageKt.a(
                    a66.c(DrawableRes.icon, composer, 0),
                    null,
                    null,
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    124
                )
            }
        }
}
