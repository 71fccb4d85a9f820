package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** A section on the screen's gray background, its [content] inside [contentPadding]. */
@Composable
fun GrayContentSection(
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(ColorTokens.screenBackground))
            .padding(contentPadding),
        content = content
    )
}

/** A section's title, [text] in [style], inset from the screen's edges. */
@Composable
fun SectionTitle(text: String, style: TextStyle = titleTextStyle()) {
    Text(text = text, modifier = Modifier.padding(horizontal = 16.dp), style = style)
}

/** A filled button with [text] in [textColor]. */
@Composable
fun ActionButton(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.primary))
    ) {
        Text(text = text, color = textColor)
    }
}

/** A top bar with the menu button that opens the drawer, then the screen's actions ([content]). */
@Composable
fun DrawerTopAppBar(onOpenDrawer: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onOpenDrawer, modifier = Modifier.testTag("menu_cta")) {
            Icon(Icons.Filled.Menu, contentDescription = null)
        }
        Row(Modifier.weight(1f), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End) {
            content()
        }
    }
}

/** A background that runs from [start] at the top left to [end] at the bottom right. */
fun Modifier.gradientBackground(start: Color, end: Color): Modifier =
    background(Brush.linearGradient(listOf(start, end)))

/**
 * The roadside-assistance call prompt the discount landing shows once the view model has looked
 * up the phone number: calling it opens the dialer, either button dismisses the prompt.
 */
object LoadingIndicator {
    @Composable
    fun Show(context: Context, phoneNumber: String?, onDismiss: () -> Unit) {
        AlertDialog(
            onDismissRequest = onDismiss,
            text = { Text(phoneNumber.orEmpty()) },
            confirmButton = {
                TextButton(
                    onClick = {
                        onDismiss()
                        context.startActivity(
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneNumber.orEmpty()}"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        )
                    },
                    modifier = Modifier.testTag("rso_call_cta")
                ) { Text(phoneNumber.orEmpty()) }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
            }
        )
    }
}
