/*
 * Streams the device's current UI mode type: one value when collection starts, then another after
 * each car-mode or desk-mode enter or exit broadcast. Broadcasts only trigger a fresh read from
 * UiModeManager; their contents are never inspected.
 */
package unnamed

import android.app.UiModeManager
import android.content.Intent
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onStart

class UiModeMonitor2 @Inject constructor(
  private val uiModeManager: UiModeManager,
  private val broadcastFlow: BroadcastFlow
): UiModeSource {
  override fun observeCarAndDeskMode(): Flow<Int> {
    val flow = broadcastFlow
      .receiveBroadcasts(
        UiModeManager.ACTION_ENTER_CAR_MODE,
        UiModeManager.ACTION_EXIT_CAR_MODE,
        UiModeManager.ACTION_ENTER_DESK_MODE,
        UiModeManager.ACTION_EXIT_DESK_MODE
      )
    // onStart gives collectors the current mode before any broadcast arrives.
    return flow.uiModeChangeFlow().onStart { emit(uiModeManager.currentModeType) }
  }

  private fun Flow<Intent>.uiModeChangeFlow(): Flow<Int> {
    return object : Flow<Int> {
      override suspend fun collect(collector: FlowCollector<Int>) {
        // The intent is ignored, so two broadcasts with no real mode change emit the same value
        // twice.
        this@uiModeChangeFlow.collect { intent ->
          val uiMode = uiModeManager.currentModeType
          collector.emit(uiMode)
        }
      }
    }
  }
}
