package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the user logout flag and clears all data when
 * a logout event is detected.
 */
internal class LogoutCollector(
    private val dataCleaner: UploadTicksRepository,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        SensorLogger.instance.info(
            dataCleaner::class.java.simpleName,
            message = "Logout detected, clearing all data.",
            emptyMap(),
            throwable = null,
        )
        // The repository does the whole clear; this collector keeps no state of its own.
        dataCleaner.uploadAndClearPrefs()
    }
}
