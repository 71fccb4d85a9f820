/*
 * Shows an InsuranceQuestionnaireCardRefresh for a home card, forwarding the event and dismiss
 * callbacks; the card must be InsuranceQuestionnaireData or the cast throws.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.vallenix.shell.ui.home.HomeEvent

internal class SectionListRenderer(
  private val card: HomeCardModel,
  private val onEvent: (HomeEvent) -> Unit,
  private val onDismiss: (HomeEvent) -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    InsuranceQuestionnaireCardRefresh(
      insuranceData = card as InsuranceQuestionnaireData,
      onEvent = onEvent,
      onDismiss = onDismiss
    )
  }
}
