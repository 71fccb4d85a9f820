/*
 * Combines ConfigChangesFlow and RecordingStateFlow into config-and-state pairs and hands each
 * pair to updateConfig, by way of b03 helpers.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03

internal suspend fun ActivityTransitionManager.startInScope() {
    b03.j(
        b03.t(
            b03.n(
                ConfigChangesFlow(sdkConfiguration.configFlow),
                RecordingStateFlow(recordingManager.state),
            ) { pabloConfig, state -> pabloConfig to state },
        ),
    ) { (pabloConfig, state) ->
        updateConfig(pabloConfig, state)
    }
}
