/*
 * Keeps composable lambdas as object properties, so each lambda is created once and the same
 * instance is passed wherever that slot is filled.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/**
 * Shared composable lambdas: the icon image, a text line and the label of a text button.
 */
object ComposableSingletons2 {

    /**
     * The image has a null contentDescription, so it is treated as decorative; iconSlotTwo and
     * iconSlotThree draw the same drawable in the same way.
     */
    val iconSlot: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.icon),
            contentDescription = null
        )
    }

    val textSlot: @Composable () -> Unit = {
        TXCompatText(
            text = stringResource(R.string.message),
            style = TextStyles.createSubtitleStyle()
        )
    }

    /**
     * The ButtonScope receiver limits this lambda to button content slots; it uses the supporting
     * style, not the subtitle style of textSlot.
     */
    val textButtonSlot: @Composable ButtonScope.() -> Unit = {
        TXCompatText(
            text = stringResource(R.string.button_label),
            style = TextStyles.createSupportingStyle()
        )
    }

    val iconSlotTwo: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.icon),
            contentDescription = null
        )
    }

    val iconSlotThree: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.icon),
            contentDescription = null
        )
    }
}
