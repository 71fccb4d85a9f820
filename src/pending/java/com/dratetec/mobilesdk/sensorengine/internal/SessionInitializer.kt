/*
 * Creates the initial session record only when storage holds none, so repeated calls leave
 * existing data untouched.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.util.concurrent.TimeUnit

internal class SessionInitializer(private val sessionManager: SessionManager) {

    suspend fun initialize() {
        if (sessionManager.database.stateStorage().loadData() == null) {
            with(sessionManager.clock) {
                val now = currentTimeMillis()
                val sessionStart = now.startOf()

                // sessionId is the current time truncated to whole seconds, so a reading of 5999
                // ms gives 5; end time, battery level and voltage start at 0.
                val sessionData = SensorData(
                    sessionId = TimeUnit.MILLISECONDS.toSeconds(now),
                    startTime = sessionStart,
                    endTime = 0,
                    batteryLevel = 0,
                    voltage = 0,
                )
                sessionManager.database.stateStorage().saveData(sessionData)
            }
        }
    }
}
