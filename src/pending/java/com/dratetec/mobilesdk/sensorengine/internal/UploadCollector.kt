package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableGroup
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadSession
import kotlinx.coroutines.flow.FlowCollector

internal class UploadCollector(
    private val uploader: SensorDataUploader,
    private val session: UploadSession,
    private val group: TableGroup
) : FlowCollector<List<Any?>> {
    override suspend fun emit(value: List<Any?>) {
        // Any Throwable is logged with the group and not rethrown, so later lists are still
        // uploaded after one fails.
        try {
            // The group decides whether the fixed float encoding packer is used.
            uploader.uploadChunks(value, session, group.useFixedFloatEncodingPacker)
        } catch (e: Throwable) {
            SensorLogger.instance.warning(
                tag = uploader::class.java.simpleName,
                message = "Upload failure",
                metadata = hashMapOf("group" to group.toString()),
                throwable = e,
            )
        }
    }
}
