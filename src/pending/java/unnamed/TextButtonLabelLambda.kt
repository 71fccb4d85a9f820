/*
 * Renders the actionText-coloured action label in medium body style as a button's row content.
 * invoke only forwards to renderTextButton, and TextButtonPreviewComposables wraps this object.
 */
package unnamed

import androidx.compose.runtime.Composer

object TextButtonLabelLambda : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        renderTextButton(p1, p2, p3)
    }
    fun renderTextButton(button: RowScope, composer: Composer, changed: Int) {
        // Emit the content unless nothing changed and the composer may skip this group
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            // Both the label string and its colour are read through the composer, so they follow
            // the current resources.
            Text(
                stringResource(StringResources.actionLabel, composer, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                TextStyles.createMediumBodyStyle(colorResource(ColorTokens.actionText, composer, 0), 0L, composer, 0, 2),
                composer, 0, 0, 65534
            )
        } else {
            // Nothing changed, so the label from the last pass is kept.
            composer.skipToGroupEnd()
        }
    }
}
