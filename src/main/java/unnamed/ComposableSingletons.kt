/*
 * Holds reusable composable lambdas as values of a single object, so each is built once and the
 * same instance can be passed wherever a composable slot is needed. They cover an empty slot,
 * fixed-size spacers for lazy list items, a tinted logo and the icon-and-label content of a
 * button.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ComposableSingletons {

    /**
     * Draws nothing, so a composable parameter can be filled without adding any UI.
     */
    val emptyContent: @Composable () -> Unit = {}

    /**
     * The LazyItemScope receiver lets these spacers be passed straight to a lazy list as item
     * content.
     */
    val spacerHeight20Content: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(20.dp))
    }

    /**
     * ColorFilter.tint uses SrcIn blending by default, so the logo keeps its shape and alpha but
     * takes the tint colour from resources.
     */
    val logoImageContent: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.logo),
            contentDescription = stringResource(R.string.logo_description),
            colorFilter = ColorFilter.tint(colorResource(R.color.logo_tint))
        )
    }

    val spacerWidth46Content: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(46.dp))
    }

    val spacerWidth38Content: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.width(38.dp))
    }

    // Icon followed by a label, centred inside the button
    val buttonContent: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null content description marks the icon as decorative, so accessibility services
            // read only the label next to it.
            Image(
                painter = painterResource(R.drawable.button_icon),
                contentDescription = null
            )
            // The 6 dp start padding is the only gap between icon and label, because the row
            // itself adds no spacing.
            Text(
                text = stringResource(R.string.button_label),
                modifier = Modifier.padding(start = 6.dp),
                style = TextStyles.createSubheadStyle(colorResource(R.color.button_text))
            )
        }
    }
}
