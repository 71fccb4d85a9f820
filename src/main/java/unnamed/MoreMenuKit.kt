package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import com.vallenix.shell.production.R as ShellR

/** What a screen reader announces for a menu label: capitalised abbreviations are read letter by letter. */
object AccessibilityText {
    private val abbreviation = Regex("\\b[A-Z]{2,}\\b")

    fun forLabel(label: String): String =
        abbreviation.replace(label) { match -> match.value.toCharArray().joinToString(" ") }
}

/** An alert with an icon, a title, a message and an OK button that closes it. */
fun Context.showMessageDialog(title: String, message: String, iconRes: Int): AlertDialog =
    AlertDialog.Builder(this)
        .setIcon(iconRes)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(ShellR.string.modules_text_info_action, null)
        .show()

/** A more-menu entry: 16sp. */
@Composable
fun menuItemTextStyle(color: Color): TextStyle = TextStyles.createMediumBodyStyle(color)

/** A more-menu section title: semi-bold 14sp. */
@Composable
fun sectionTitleStyle(color: Color): TextStyle = TextStyle(color = color, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)

/** The bottom bar's item labels: 12sp. */
@Composable
fun navigationLabelTextStyle(): TextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)

// The bottom bar names a section by its class name and opens it at its destination; the current
// destination is matched against that name.
val LoginRoute.name: String get() = javaClass.simpleName
val LoginRoute.value: Any get() = destination()
val NavDestination.name: String? get() = route
