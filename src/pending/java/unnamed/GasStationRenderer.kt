/*
 * Shows the fuel stations held by a home card and maps its two user actions to HomeEvents: tapping
 * a station sends CheapestGasDirectionsEvent with that station and the directions callback, and
 * "see more" sends CheapestGasSeeMoreEvent with the card.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallenix.shell.ui.home.HomeEvent

internal class GasStationRenderer(
  private val card: HomeCardModel,
  private val onEvent: (HomeEvent) -> Unit,
  private val onMapDirections: (HomeCardModel, FuelStation) -> Unit,
  private val context: Context
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    gasStationsCard(
      modifier = Modifier.padding(top = 32.dp),
      gasPoiList = (card as GasStationCard).gasStations,
      onGasPoiClick = { gasPoi ->
        onEvent(
          HomeEvent.CheapestGasDirectionsEvent(
            cheapestGasCard = card,
            gasPoi = gasPoi,
            onMapDirections = onMapDirections
          )
        )
      },
      showBackground = true,
      onSeeMoreClicked = {
        onEvent(
          HomeEvent.CheapestGasSeeMoreEvent(
            cheapestGasCard = card,
            context = context as HostActivity
          )
        )
      },
    )
  }
}
