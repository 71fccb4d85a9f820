/*
 * Folds each broadcast intent into a new display-state value, re-reading the display state from
 * the monitor each time.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent
import com.dratetec.mobilesdk.sensorengine.internal.AndroidDisplayState as ScreenPresenceState

internal class UserPresenceFilter(private val owner: DisplayStateMonitor) {
  public operator fun invoke(state: ScreenPresenceState, intent: Intent): ScreenPresenceState {
    // USER_PRESENT passes true as the second value and SCREEN_OFF passes false. Other actions
    // carry over isEnabled, and a null action returns the input state unchanged.
    return when (intent.action) {
      null -> state

      Intent.ACTION_USER_PRESENT -> {
        ScreenPresenceState(
          owner.getDisplayState(),
          true,
        )
      }

      Intent.ACTION_SCREEN_OFF -> {
        ScreenPresenceState(
          owner.getDisplayState(),
          false,
        )
      }

      else -> {
        ScreenPresenceState(
          owner.getDisplayState(),
          state.isEnabled,
        )
      }
    }
  }
}
