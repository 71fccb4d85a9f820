package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** The club's logo at the top of the driving-score screens. */
@Composable
fun ScreenHeader() {
    Image(
        painter = painterResource(id = StringResources.logoIcon),
        contentDescription = null,
        modifier = Modifier.height(40.dp),
    )
}
