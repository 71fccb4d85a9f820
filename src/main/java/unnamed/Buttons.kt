package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R

/** The screen's main call to action: a full-width filled button. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.PrimaryColor), contentColor = Color.White),
        modifier = modifier.fillMaxWidth().height(48.dp),
    ) { Text(text) }
}

/** A secondary call to action: a full-width outlined button. */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, colorResource(R.color.PrimaryColor)),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = colorResource(R.color.PrimaryColor)),
        modifier = modifier.fillMaxWidth().height(48.dp),
    ) { Text(text) }
}

/** A filled button with its label in [textStyle] and an optional leading [icon]. */
@Composable
fun baseButton(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    icon: Painter?,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    onClick: () -> Unit,
) {
    Button(onClick = onClick, colors = colors, shape = RoundedCornerShape(8.dp), modifier = modifier) {
        icon?.let { Icon(it, contentDescription = null, modifier = Modifier.padding(end = 8.dp)) }
        Text(text, style = textStyle)
    }
}

/**
 * An outlined call to action with [text]. The click goes to [action] when one is given, else to
 * [onClick] (the trailing lambda).
 */
@Composable
fun outlinedTextButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    action: (() -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    SecondaryButton(modifier = modifier, text = text, enabled = enabled, onClick = action ?: onClick)
}

/** A filled call to action that is enabled only while [enabled] holds (a form's submit button). */
@Composable
fun toggleButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    PrimaryButton(modifier = modifier, text = text, enabled = enabled, onClick = onClick)
}

/** A form's submit button (payments, zip lookup): [PrimaryButton], enabled while [buttonEnabled]. */
@Composable
fun PaymentButton(
    modifier: Modifier = Modifier,
    text: String,
    buttonEnabled: Boolean = true,
    onClick: () -> Unit,
) = PrimaryButton(modifier = modifier, text = text, enabled = buttonEnabled, onClick = onClick)
