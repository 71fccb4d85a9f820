/*
 * Draws a Material 3 button that stays flat in every state, with an optional drawable placed
 * before its label in one vertically centred row.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonDefaults.buttonElevation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** A button without elevation showing [text] after the drawable [img] (when given). */
@Composable
fun FlatButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = buttonTextStyle(),
    img: Int? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    shape: Shape = RoundedCornerShape(4.dp),
    enabled: Boolean = true,
) {
    // All five elevations (default, pressed, focused, hovered, disabled) are zero, so the button
    // never casts a shadow; its shape and colours still come from the caller.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = buttonElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The image has no content description, so accessibility services read only the label;
            // the 8 dp end padding spaces it from the text.
            if (img != null) Image(painterResource(img), contentDescription = null, modifier = Modifier.padding(end = 8.dp))
            Text(text, style = textStyle)
        }
    }
}
