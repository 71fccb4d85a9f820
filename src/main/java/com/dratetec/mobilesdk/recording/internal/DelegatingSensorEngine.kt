/*
 * Adapts SessionStateHolder to the SdkConfiguration interface by exposing its state as a
 * configuration flow and passing refresh and override calls straight through.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONObject

// Forwards every call to the injected [SessionStateHolder].
internal class DelegatingSensorEngine @Inject constructor(
    private val delegate: SessionStateHolder
) : SdkConfiguration {

    /**
     * Each state value is parsed into a JSONObject and serialized again. A value that is not a
     * JSON object makes JSONObject throw, which fails the collecting flow.
     */
    override val configuration: Flow<String?>
        get() = delegate.state.map { JSONObject(it).toString() }

    suspend fun refresh() {
        delegate.reset()
    }

    fun applyOverrides(overrides: String) {
        delegate.setOverrides(overrides)
    }
}
