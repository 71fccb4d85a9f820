/*
 * Draws a DiscountOffersCard for a home card with 32 dp top padding at full width, passing the
 * event and dismiss callbacks straight through.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallenix.shell.ui.home.HomeEvent

internal class MyVehicleRenderer(
  private val card: HomeCardModel,
  private val onEvent: (HomeEvent) -> Unit,
  private val onDismiss: (HomeEvent) -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    DiscountOffersCard(
      modifier = Modifier
        .padding(top = 32.dp)
        .fillMaxWidth(),
      data = card as DiscountOffersData,
      onEvent = onEvent,
      onDismiss = onDismiss
    )
  }
}
