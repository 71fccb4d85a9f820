package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Draws one dropdown option in the shared label style, not the field's textStyle.
 */
@Composable
internal fun MenuItemLabel(label: String): Unit {
  Text(
      text = label,
      style = createLabelStyle(),
  )
}
