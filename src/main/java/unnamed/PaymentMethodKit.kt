package unnamed

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * The payment method choice's kit (written from its caller, PaymentMethodScreenKt): radio rows and
 * the card brand marks.
 */

/** The card brand marks shown beside the card choices. */
object CardBrandIcons {
    val IMG_AMEX_ICON: Int = R.drawable.ic_card_amex
    val IMG_DISCOVER_ICON: Int = R.drawable.ic_card_discover
    val IMG_MASTERCARD_ICON: Int = R.drawable.ic_card_mastercard
    val IMG_VISA_ICON: Int = R.drawable.ic_card_visa
}

/** A radio row labelled [text]; a tap calls [onClicked]. */
@Composable
fun radioButtonTextSelectable(isSelected: Boolean, text: String, modifier: Modifier = Modifier, onClicked: () -> Unit) {
    radioButtonComposable(isSelected = isSelected, modifier = modifier, onClicked = onClicked) {
        Text(text, style = bodyTextStyle())
    }
}

/** A radio row showing [content]; a tap anywhere on the row calls [onClicked]. */
@Composable
fun radioButtonComposable(
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    onClicked: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier.fillMaxWidth().selectable(selected = isSelected, onClick = onClicked, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = isSelected, onClick = null)
        content()
    }
}
