package com.dratetec.mobilesdk.crash.api.crashprediction

import com.dratetec.mobilesdk.crash.api.crashmanagement.model.LatLng
import com.dratetec.mobilesdk.crash.api.crashprediction.model.CrashUpdateType

/**
 * Both functions suspend, so callers must run them inside a coroutine.
 */
interface CrashSimulator {
    suspend fun simulateCrash(latLng: LatLng): String
    suspend fun updateCrash(crashId: String, type: CrashUpdateType): String
}
