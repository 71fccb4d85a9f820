/*
 * Holds composable lambdas as object properties so each dialog slot reuses the same lambda
 * instance rather than a new one per recomposition: a header, an illustration and an underlined
 * button label.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration

object ComposableSingletonsImage {

    /**
     * The header needs no arguments and is delegated entirely to DialogHeader.
     */
    val headerContent: @Composable () -> Unit = {
        DialogHeader()
    }

    /**
     * The content description comes from a string resource, so accessibility services announce
     * this illustration.
     */
    val imageContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.illustration),
            contentDescription = stringResource(StringResources4.image_description)
        )
    }

    // Content of a TextButton: underlined label in the button text color.
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringResources4.button_text),
            textDecoration = TextDecoration.Underline,
            style = TextStyles.createSubheadStyle(colorResource(ColorTokens.button_text))
        )
    }
}
