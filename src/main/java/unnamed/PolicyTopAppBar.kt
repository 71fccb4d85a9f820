package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.Modifier

/**
 * The top bar of the insurance screens: [title] centred, a back button that runs [handleBack],
 * and the [actions] at its end when given.
 */
@Composable
fun TopAppBar(
    title: String,
    handleBack: () -> Unit,
    actions: (@Composable RowScope.() -> Unit)?,
) {
    Row {
        TopAppBar(modifier = Modifier.weight(1f), onBack = handleBack) {
            TextBasic.Text(text = title, modifier = Modifier.semantics { heading() }, style = titleTextStyle())
        }
        actions?.invoke(this)
    }
}
