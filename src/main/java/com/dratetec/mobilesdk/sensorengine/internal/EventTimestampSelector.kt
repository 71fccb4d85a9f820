/*
 * Selector function that maps each recording state to its isDriving value, typed as Any?.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.ConfiguredState as RecordingState

internal object EventTimestampSelector : (RecordingState) -> Any? {
    override fun invoke(state: RecordingState): Any? {
        return state.isDriving
    }
}
