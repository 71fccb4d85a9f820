/*
 * Shows a full-width outlined text field with a dropdown of suggestions below it, stacked in a
 * column. The caller owns the text: edits go out through onValueChange and come back in as value.
 * Picks go out through onOptionSelected, and options alone decides whether the menu is visible.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.window.PopupProperties

/**
 * By default the top corners keep the small theme shape and the bottom corners are square; the
 * default colors clear the container and indicators and take the cursor color from a resource.
 */
@Composable fun DropdownTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textFieldModifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyles.createHintStyle(),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = true,
    enabled: Boolean = true,
    label: String? = null,
    shape: Shape = MaterialTheme.shapes.small.copy(
        bottomEnd = ZeroCornerSize,
        bottomStart = ZeroCornerSize
    ),
    colors: TextFieldColors = TextFieldDefaults.colors(
        focusedContainerColor = Color.Transparent,
        unfocusedContainerColor = Color.Transparent,
        cursorColor = colorResource(id = R.color.cursor),
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent
    ),
    onOptionSelected: (String) -> Unit,
    options: List<String> = emptyList()
): Unit {
  Column(modifier = modifier) {
    OutlinedTextField(
        value = value,
        onValueChange = { text: String ->
          // Only forward a text instance other than the current value
          if (text !== value) {
            onValueChange(text)
          }
        },
        modifier = textFieldModifier.fillMaxWidth(),
        enabled = enabled,
        textStyle = textStyle,
        placeholder = { Text(text = label ?: "", style = textStyle) },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        shape = shape,
        colors = colors,
    )
    // The menu is shown whenever there are options to offer
    DropdownMenu(
        expanded = options.isNotEmpty(),
        onDismissRequest = {},
        modifier = Modifier.fillMaxWidth(),
        properties = PopupProperties(focusable = false),
    ) {
      // Each option becomes one item, and a click only reports the option string; value and
      // options stay as they are until the caller changes them.
      options.forEach { option: String ->
        DropdownMenuItem(
            text = { MenuItemLabel(label = option) },
            onClick = { onOptionSelected(option) },
            enabled = true
        )
      }
    }
  }
}
