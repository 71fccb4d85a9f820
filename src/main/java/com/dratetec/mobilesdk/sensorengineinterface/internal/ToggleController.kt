/*
 * Non-suspending enable switch whose state is observed as a Flow of HardBrakeEvent2 values.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

import kotlinx.coroutines.flow.Flow

public interface ToggleController {
    public val stateFlow: Flow<HardBrakeEvent2>
    public fun setEnabled(enabled: Boolean)
}
