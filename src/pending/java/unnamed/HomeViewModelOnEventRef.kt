package unnamed

import com.vallenix.shell.ui.home.HomeEvent
import com.vallenix.shell.ui.home.HomeViewModel

/**
 * -------------------------- Single Responsibility --------------------------
 *   1. Represent a function reference to dispatch HomeEvent to HomeViewModel.
 * ---------------------------------------------------------------------------
 *
 */
internal class HomeViewModelOnEventRef(private val viewModel: HomeViewModel) : (HomeEvent) -> Unit {
  /**
   * Forwards every event unchanged to the view model, keeping one stable function instance across
   * recompositions.
   */
  override fun invoke(event: HomeEvent) {
    viewModel.onEvent(event)
  }
}
