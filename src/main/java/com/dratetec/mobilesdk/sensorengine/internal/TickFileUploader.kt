/*
 * Uploads a file as a JSON request body through TickFileApi, tagged with the current session's
 * driver id and the file's name.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.StringProvider
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import com.dratetec.mobilesdk.sensorengineinterface.internal.SessionInfo
import kotlinx.coroutines.flow.firstOrNull

internal class TickFileUploader constructor(
    private val idProvider: StringProvider,
    private val tickFileApi: TickFileApi,
) :
    FileProcessor {
    override suspend fun processFile(file: File) = file.let {
        val requestBody = it.asRequestBody("application/json; charset=utf-8".toMediaType())
        tickFileApi.upload(fetchTickId(), it.name, requestBody)
        Unit
    }

    /**
     * Takes the flow's first value. A missing value, a null session or a null driverId raises
     * MissingUserIdException before upload is called.
     */
    private suspend fun fetchTickId(): String {
        return (idProvider.flow.firstOrNull() as SessionInfo?)?.driverId ?: throw MissingUserIdException()
    }
}
