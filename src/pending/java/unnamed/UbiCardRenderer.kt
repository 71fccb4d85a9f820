/*
 * Shows a UbiScoreCard and, when it reports a card back, wraps that card in a UbiScoreEvent with
 * the host activity and the permission, tutorial and dashboard callbacks, then sends it through
 * onEvent.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallenix.shell.ui.home.HomeEvent

internal class UbiCardRenderer(
  private val card: HomeCardModel,
  private val onEvent: (HomeEvent) -> Unit,
  private val context: Context,
  private val onUbiDashboard: () -> Unit,
  private val onUbiTutorial: () -> Unit,
  private val onUbiPermission: () -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    UbiScoreCard(
      cardModel = card as LoginSuccessEvent,
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .padding(top = 32.dp)
    ) { ubiCard ->
      onEvent(
        HomeEvent.UbiScoreEvent(
          ubiCard = ubiCard,
          context = context as HostActivity,
          onPermissionRequested = onUbiPermission,
          onTutorialRequested = onUbiTutorial,
          onLaunchDashboard = onUbiDashboard
        )
      )
    }
  }
}
