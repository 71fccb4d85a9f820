/*
 * Wraps an activity's Compose content in a themed, full-screen surface with an optional top bar.
 * The content runs as an extension on one AppScaffoldScope and writes its title there. The title
 * is Compose state, so setting it recomposes the scaffold, which then shows or hides the bar.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallenix.shell.production.R

/** What a screen hosted in [AppScaffold] may set: the title shown in its top bar. */
class AppScaffoldScope {
    /**
     * Snapshot state: a write from the content recomposes AppScaffold, which reads it; null hides
     * the bar.
     */
    var title: String? by mutableStateOf(null)
}

/**
 * The app's root container for an activity's Compose content: the theme, and a top bar with the
 * title that the content sets (none while no title is set).
 */
@Composable
fun AppScaffold(content: @Composable AppScaffoldScope.() -> Unit) {
    // remember keeps one scope for the life of the composition, so a title the content set is not
    // reset to null on recomposition.
    val scope = remember { AppScaffoldScope() }
    val primary = colorResource(R.color.PrimaryColor)
    MaterialTheme(colorScheme = lightColorScheme(primary = primary, secondary = colorResource(R.color.accent))) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            Column(Modifier.fillMaxSize()) {
                // An empty title is treated like null, so no bar is drawn.
                scope.title?.takeIf { it.isNotEmpty() }?.let {
                    Surface(color = primary, modifier = Modifier.fillMaxWidth()) {
                        // statusBarsPadding applies only to the text, so the bar's colour still
                        // fills the area behind the status bar while the title sits below it.
                        Text(
                            it,
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.statusBarsPadding().padding(horizontal = 16.dp, vertical = 14.dp),
                        )
                    }
                }
                // weight(1f) gives the content all the height left below the bar, so it fills the
                // screen whether or not the bar is shown.
                Box(Modifier.weight(1f)) { scope.content() }
            }
        }
    }
}
