package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import com.dratetec.mobilesdk.sensorengineinterface.internal.NetworkError
import javax.inject.Inject

internal class ServerErrorMapper @Inject constructor() : ErrorMapper {

    /**
     * Only ServerError carries a code and message; any other throwable maps to code 0 with no
     * message.
     */
    override fun mapError(t: Throwable): NetworkError {
        return if (t is ServerError) {
            NetworkError(t.errorCode, t.errorMessage)
        } else {
            NetworkError(0, null)
        }
    }
}
