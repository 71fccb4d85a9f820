/*
 * Exposes install and session details as PlaybackMetadata by mirroring the id provider's flow into
 * a StateFlow held in the given scope. The property getters read the latest mirrored SessionInfo,
 * so they give empty, null or false until the first record arrives. label instead fetches its
 * value directly.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

internal class InstallIdProvider(
    internal val idProvider: StringProvider,
    scope: CoroutineScope
) : PlaybackMetadata {

    /**
     * Eager sharing starts collecting at construction, so the getters stay current without any
     * subscriber. The provider's flow is cast to nullable SessionInfo.
     */
    private val installRecord: StateFlow<SessionInfo?> =
        (idProvider.flow as Flow<SessionInfo?>).stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    override val source: String
        get() = installRecord.value?.deviceId.orEmpty()

    override val fileName: String?
        get() = installRecord.value?.driverId

    override val isEnabled: Boolean
        get() = installRecord.value != null

    override val mode: SessionInfo?
        get() = installRecord.value

    // Blocks the calling thread until an install record is available.
    override val label: String get() =
        try {
            runBlocking { idProvider.fetchValue() }.orEmpty()
        } catch (e: InterruptedException) {
            // An interrupted wait is logged as a warning and gives an empty label instead of
            // propagating.
            SensorLogger.instance.warning(this::class.java.simpleName, "Getting installId was interrupted", emptyMap(), e)
            ""
        }
}
