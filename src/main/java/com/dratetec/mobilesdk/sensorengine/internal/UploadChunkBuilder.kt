/*
 * Assembles an UploadChunk for a list of data batches by merging three sources. Identity comes
 * from the UploadSession (device, driver and install ids), app and device metadata from the
 * current upload context, and per-sensor point sets plus the trip end hint from the DataUploader.
 * The context is fetched first and then the points are produced, once per call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataBatch
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadSession

public class UploadChunkBuilder(
    private val uploadContextFetcher: UploadContextProvider,
    private val uploadPointsFactory: DataUploader,
) : ChunkBuilder {
    override suspend fun buildChunk(
        items: List<DataBatch>,
        session: UploadSession
    ): UploadChunk {
        // Fetched fresh for each chunk, so values such as wifiConnected reflect the moment the
        // chunk is built.
        val context = uploadContextFetcher.getUploadContext()
        // Returns the per-sensor point collections and the trip end hint for items; the chunk
        // itself is assembled below.
        val points = uploadPointsFactory.uploadChunk(items)

        // A null point list stays null in the chunk instead of becoming an empty wrapper; a
        // non-null list, e.g. three GPS points, is wrapped by UploadChunk.ofPoints.
        return UploadChunk(
            deviceId = session.deviceId,
            driverId = session.driverId,
            appId = context.appId,
            appVersion = context.appVersion,
            deviceModel = context.deviceModel,
            deviceName = context.deviceName,
            deviceType = context.deviceType,
            installId = session.installId,
            nickname = context.nickname,
            osVersion = context.osVersion,
            schemaVersion = context.schemaVersion,
            tripEndHint = points.tripEndHint,
            wifiConnected = context.wifiConnected,
            accelerometerPoints = points.accelerometerPoints?.let { UploadChunk.ofPoints(it) },
            activityPoints = points.activityPoints?.let { UploadChunk.ofPoints(it) },
            eventPoints = points.eventPoints?.let { UploadChunk.ofPoints(it) },
            geofencePoints = points.geofencePoints?.let { UploadChunk.ofPoints(it) },
            gpsPoints = points.gpsPoints?.let { UploadChunk.ofPoints(it) },
            gravityPoints = points.gravityPoints?.let { UploadChunk.ofPoints(it) },
            gyroscopePoints = points.gyroscopePoints?.let { UploadChunk.ofPoints(it) },
            infractionPoints = points.infractionPoints?.let { UploadChunk.ofPoints(it) },
            magnetometerPoints = points.magnetometerPoints?.let { UploadChunk.ofPoints(it) },
            pressurePoints = points.pressurePoints?.let { UploadChunk.ofPoints(it) },
            quaternionPoints = points.quaternionPoints?.let { UploadChunk.ofPoints(it) },
            sigmoPoints = points.sigmoPoints?.let { UploadChunk.ofPoints(it) },
            statePoints = points.statePoints?.let { UploadChunk.ofPoints(it) },
            userAccelPoints = points.userAccelPoints?.let { UploadChunk.ofPoints(it) },
        )
    }
}
