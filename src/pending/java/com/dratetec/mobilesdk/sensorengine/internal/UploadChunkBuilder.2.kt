package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadSession

public class UploadChunkBuilder(
    private val uploadContextFetcher: UploadContextProvider,
    private val uploadPointsFactory: DataUploader,
) : ChunkBuilder {
    /**
     * Device, driver and install ids come from the session; app and device details come from the
     * upload context.
     */
    override suspend fun buildChunk(
        items: List<*>,
        session: UploadSession
    ): UploadChunk {
        val context = uploadContextFetcher.getUploadContext()
        // Each point group may be null, and the builder must handle that.
        val points = uploadPointsFactory.uploadChunk(items)

        // A null point group leaves its field null instead of wrapping an empty value, so absent
        // sensors stay absent in the chunk.
        return UploadChunk(
            deviceId = session.deviceId,
            driverId = session.driverId,
            appId = context.appId,
            appVersion = context.appVersion,
            deviceModel = context.deviceModel,
            deviceName = context.deviceName,
            deviceType = context.deviceType,
            installGuid = session.installId,
            nickname = context.nickname,
            osVersion = context.osVersion,
            schemaVersion = context.schemaVersion,
            tripEndHint = points.tripEndHint,
            wifiConnected = context.wifiConnected,
            accelerometer = points.accelerometerPoints?.let { UploadChunk.ofPoints(it) },
            activityTransitions = points.activityPoints?.let { UploadChunk.ofPoints(it) },
            events = points.eventPoints?.let { UploadChunk.ofPoints(it) },
            geofences = points.geofencePoints?.let { UploadChunk.ofPoints(it) },
            gps = points.gpsPoints?.let { UploadChunk.ofPoints(it) },
            gravity = points.gravityPoints?.let { UploadChunk.ofPoints(it) },
            gyroscope = points.gyroscopePoints?.let { UploadChunk.ofPoints(it) },
            infractions = points.infractionPoints?.let { UploadChunk.ofPoints(it) },
            magnetometer = points.magnetometerPoints?.let { UploadChunk.ofPoints(it) },
            pressure = points.pressurePoints?.let { UploadChunk.ofPoints(it) },
            quaternion = points.quaternionPoints?.let { UploadChunk.ofPoints(it) },
            sigmo = points.sigmoPoints?.let { UploadChunk.ofPoints(it) },
            state = points.statePoints?.let { UploadChunk.ofPoints(it) },
            userAccelerometer = points.userAccelPoints?.let { UploadChunk.ofPoints(it) },
        )
    }
}
