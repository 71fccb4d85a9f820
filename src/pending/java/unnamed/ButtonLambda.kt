/*
 * Renders a button label as footnote-style text in the buttonText colour, as the row content of a
 * button. invoke only forwards its three arguments to renderButton, and ButtonComposables wraps
 * this object as buttonContent.
 */
package unnamed

import androidx.compose.runtime.Composer

object ButtonLambda : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        renderButton(p1, p2, p3)
    }
    fun renderButton(button: RowScope, composer: Composer, changed: Int) {
        // Emit the content unless nothing changed and the composer may skip this group
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            Text(
                stringResource(StringResources2.buttonLabel, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyles.createFootnoteStyle(colorResource(ColorTokens.buttonText, composer, 0), 0L, 0, composer, 0, 6),
                composer, 0, 0, 65534
            )
        } else {
            // Nothing changed, so the text emitted on the last pass is kept.
            composer.skipToGroupEnd()
        }
    }
}
