/*
 * Defines two composable lambdas for button content. The first shows the "see more" string in the
 * primary color, followed by a right-pointing icon. The second shows a chevron-down icon. Each
 * checks its changed bitmask together with composer.j() and emits its content; in the skip case it
 * calls composer.M() and emits nothing.
 */
package unnamed

import androidx.compose.foundation.ImageKt
import androidx.compose.ui.Modifier
import com.vallenix.shell.production.R

object ButtonIconComposables {
    /**
     * Takes a button scope it never reads, the composer and the changed mask. Text is emitted
     * before the image, so the icon sits after the label.
     */
    val seeMoreButtonContent: Function3<*, *, *, *> = ComposableLambdas.lambdaInstance(-1275732746, false) {
            _: ButtonScope, composer: androidx.compose.runtime.a, changed: Int ->

        // Skipped only when the inputs are unchanged and the composer allows skipping
        if ((changed and 0x51) != 16 || !composer.j()) {
            TextElements.text(
                StringResources3.getString(R.string.see_more, composer, 0),
                null, 0L, 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null,
                TextStyles.colored(
                    ThemeColors.getColor(
                        R.color.PrimaryColor,
                        composer,
                        0
                    ), 0L, composer, 0, 2
                ),
                composer, 0, 0, 65534
            )
            // The icon has a null content description. Its modifier chains a 16dp dimension onto
            // Modifier.e3, then applies a 2dp value as the second of four float arguments.
            ImageKt.a(
                ImageResources.getPainter(R.drawable.ic_right_icon, composer, 0),
                null,
                androidx.compose.foundation.layout.q.m(
                    androidx.compose.foundation.layout.t.t(Modifier.e3, Dimensions.dp(16)),
                    0.0F, Dimensions.dp(2), 0.0F, 0.0F, 13, null
                ),
                null,
                null,
                0.0F,
                null,
                composer, 440, 120
            )
        } else {
            composer.M()
        }
    }

    /**
     * This lambda has no scope parameter, so it tests the mask 0xb against 2 rather than 0x51
     * against 16.
     */
    val chevronDownContent: Function2<*, *, *> = ComposableLambdas.lambdaInstance(1314922361, false) {
            composer: androidx.compose.runtime.a, changed: Int ->
        if ((changed and 0xb) != 2 || !composer.j()) {
            ImageKt.a(
                ImageResources.getPainter(R.drawable.ic_icon_chevron_down, composer, 0),
                null,
                // Decorative icon: its semantics are cleared
                SemanticsModifiers.clearAndSetSemantics(Modifier.e3) { _: SemanticsScope -> },
                null,
                null,
                0.0F,
                null,
                composer, 56, 120
            )
        } else {
            composer.M()
        }
    }
}
