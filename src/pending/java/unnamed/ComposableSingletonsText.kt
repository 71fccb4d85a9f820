/*
 * Supplies reusable composable slot lambdas for a dialog: a decorative illustration, a message and
 * a button label.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

object ComposableSingletonsText {

    /**
     * A null contentDescription marks the image as decorative, so accessibility services skip it.
     */
    val imageContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.illustration),
            contentDescription = null
        )
    }

    /**
     * The style is created with no color argument, unlike the button label in
     * ComposableSingletonsImage, which passes a color resource.
     */
    val textContent: @Composable () -> Unit = {
        Text(
            text = stringResource(StringRes2.message),
            style = TextStyles.createSubtitleStyle()
        )
    }

    // Content of a TextButton.
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringRes2.button_label),
            style = TextStyles.createOutlineStyle()
        )
    }
}
