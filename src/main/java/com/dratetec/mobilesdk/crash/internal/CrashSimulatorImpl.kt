package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.crash.api.crashmanagement.model.LatLng
import com.dratetec.mobilesdk.crash.api.crashprediction.CrashSimulator
import com.dratetec.mobilesdk.crash.api.crashprediction.model.CrashUpdateType
import com.dratetec.mobilesdk.crash.internal.network.crashassist.CrashAssistApi
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.Location

/** Has the crash-assist backend predict a crash of the signed-in driver's at a place, and move it on as a real one would. */
internal class CrashSimulatorImpl(
    private val api: CrashAssistApi,
    private val session: DriverSession,
) : CrashSimulator {

    override suspend fun simulateCrash(latLng: LatLng): String =
        api.simulate(session.loggedIn().driverId, Location(latLng.latitude, latLng.longitude)).crashNotificationId

    override suspend fun updateCrash(crashId: String, type: CrashUpdateType): String {
        api.updateSimulation(crashId, type)
        return crashId
    }
}
