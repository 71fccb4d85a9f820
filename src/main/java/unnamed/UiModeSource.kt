package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The device's UI mode type (UiModeManager.currentModeType), now and at each car or desk mode
 * change (see [UiModeMonitor2]).
 */
interface UiModeSource {
    fun observeCarAndDeskMode(): Flow<Int>
}
