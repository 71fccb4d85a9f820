package unnamed

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.vallenix.shell.production.R

/** The app's Material theme (its primary and accent colours) for an activity's Compose content. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = colorResource(R.color.PrimaryColor), secondary = colorResource(R.color.accent)),
        content = content,
    )
}
