/*
 * Renders a text button label in medium body style with the buttonText colour, then applies a
 * second style that carries a text decoration. invoke only forwards to renderTextButton, and
 * ButtonComposables wraps this object as textButtonContent.
 */
package unnamed

import androidx.compose.runtime.Composer

object TextButtonLambda : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        renderTextButton(p1, p2, p3)
    }
    fun renderTextButton(button: RowScope, composer: Composer, changed: Int) {
        // Emit the content unless nothing changed and the composer may skip this group
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            Text(
                stringResource(StringIds.textButtonLabel, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyles.createMediumBodyStyle(colorResource(ColorTokens.buttonText, composer, 0), 0L, composer, 0, 2).P(TextStyle(
                    0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, TextDecoration.b.d(), null, null, 0,
                    0, 0L, null, null, null, 0, 0, null, 16773119, null
                )),
                composer, 0, 0, 65534
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
