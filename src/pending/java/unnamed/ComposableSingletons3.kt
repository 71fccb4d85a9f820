/*
 * Three composable lambdas stored as mutable fields of a single object.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal object ComposableSingletons3 {
  internal var lambda1: @Composable () -> Unit = {}

  /**
   * Runs with a CardScope receiver but only adds 30 dp of vertical space.
   */
  internal var lambda2: @Composable CardScope.() -> Unit = {
    Spacer(modifier = Modifier.height(30.dp))
  }

  /**
   * Draws the section image; its accessibility description comes from a string resource, so it
   * follows the device locale.
   */
  internal var lambda3: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.section_image),
        contentDescription = stringResource(R.string.section_image_description))
  }
}
