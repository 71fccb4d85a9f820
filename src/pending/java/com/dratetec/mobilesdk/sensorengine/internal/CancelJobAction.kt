package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1
import unnamed.lf5

internal class CancelJobAction(val session: SensorDataUploader) {

    /**
     * The scope argument is not read; only the session's mutex is touched.
     */
    suspend operator fun invoke(scope: ki1) {
        // Default-argument call on the session's lock.
        lf5.a.c(session.mutex, null, 1, null)
    }
}
