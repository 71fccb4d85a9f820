/*
 * Shows a LocationServicesCard with 32 dp top padding, passing onEnable and a String-taking
 * onEvent through unchanged; the card must be LocationServicesData or the cast throws.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class TravelRenderer(
  private val card: HomeCardModel,
  private val onEnable: () -> Unit,
  private val onEvent: (String) -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    LocationServicesCard(
      locationServicesData = card as LocationServicesData,
      onEnable = onEnable,
      onEvent = onEvent,
      modifier = Modifier.padding(top = 32.dp)
    )
  }
}
