package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.crash.api.settings.CrashSettingsManager
import com.dratetec.mobilesdk.crash.api.settings.model.CrashDetectionStatus
import com.dratetec.mobilesdk.crash.internal.network.crashsettings.CrashSettingsApi
import com.dratetec.mobilesdk.sensorengineinterface.internal.TripRecordingToggle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.withLock

/**
 * Crash detection settings: whether the backend lets the signed-in driver's account use crash
 * detection (read by [refresh]) and whether it runs on this device (set by [enableDevice] and handed
 * to the sensor engine's crash detection). Both are kept in the crash database; the device's flag is
 * off until it is enabled.
 */
internal class CrashSettingsManagerImpl(
    private val api: CrashSettingsApi,
    private val session: DriverSession,
    private val settings: CrashSettingsDao,
    private val crashDetection: TripRecordingToggle,
) : CrashSettingsManager {

    override suspend fun enableDevice(isEnabled: Boolean) {
        settings.setEnabledForDevice(isEnabled)
        crashDetection.setEnabled(isEnabled)
    }

    override fun getCrashDetectionStatus(): Flow<CrashDetectionStatus> =
        settings.observe().map { CrashDetectionStatus(it?.isEnabledForAccount, it?.isEnabledForDevice ?: false) }

    override suspend fun refresh() {
        session.reads.withLock {
        settings.setEnabledForAccount(api.getSettings(session.loggedIn().driverId).isDriverCrashEligible)
        }
    }
}
