/*
 * Uploads stored sensor data in chunks, one table group at a time. runSuspend holds a mutex for
 * the whole pass and builds an upload session from the current mode. It reads chunk sizes from the
 * first SDK configuration, then walks four table groups in order. For each group, the database
 * flow yields lists of batches. Each list is built into a chunk, packed and uploaded, and it is
 * marked uploaded only on success; a failed chunk stops that group.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataBatch
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableGroup
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunkSizeConfiguration
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadResult
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadSession
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile

internal class SensorDataUploader(
    private val uploaderDatabaseAccessor: BatchUploader,
    private val uploadChunkAssembler: ChunkBuilder,
    private val uploaderPacker: UploadChunkPacker,
    private val uploadExecutor: UploadClient,
    private val sessionProvider: PlaybackMetadata,
    private val sdkConfiguration: SdkConfiguration
) : SuspendRunnable2 {
    /**
     * Shared across calls to runSuspend, so at most one upload pass runs at a time on this
     * instance.
     */
    internal val mutex = Mutex()

    override suspend fun runSuspend() {
        // tryLock does not wait. A second call made while a pass is running logs a warning and
        // returns at once, so calls are dropped rather than queued.
        if (!mutex.tryLock()) {
            SensorLogger.instance.warning(
                this::class.java.simpleName,
                message = "Uploader already running",
                mapOf()
            )
            // This return is outside the try, so the finally block never unlocks a mutex this call
            // does not hold.
            return
        }
        try {
            // Null when sessionProvider.mode is null. Otherwise the device and driver ids come
            // from the mode and the label comes from the provider.
            val session =
                sessionProvider.mode?.let { UploadSession(it.deviceId, it.driverId, sessionProvider.label) }

            // first() suspends until the configuration flow emits, then stops collecting. The
            // parsed value must be an UploadChunkSizeConfiguration for the cast to pass.
            val chunkSizeConfiguration = FlowForwarder(sdkConfiguration.configuration.map(::parseSdkConfiguration)).first() as UploadChunkSizeConfiguration

            if (session == null) {
                SensorLogger.instance.error(
                    this::class.java.simpleName,
                    message = "Tried to upload without existing session",
                    mapOf()
                )
                // Returning inside the try still runs the finally block, so the mutex is released.
                return

            }

            val tableGroups = buildTableGroups(chunkSizeConfiguration)
            uploadTableGroups(tableGroups, session)
        } finally {
            // The lock is released even when the coroutine was cancelled
            withContext(NonCancellable) {
                mutex.unlock()
            }
        }
    }

    private suspend fun uploadTableGroups(groups: List<TableGroup>, session: UploadSession) {
        // Groups are uploaded one after another in list order. A group's flow is collected to its
        // end, or to its first failed chunk, before the next group starts.
        groups.forEach { group ->
            val res = uploaderDatabaseAccessor.buildFlow(group)
            // Each list the flow emits becomes its own chunk and upload request.
            // A chunk sent but left unmarked ends the group (the flow would send its rows again); the next pass sends it.
            res.takeWhile { tableEntries ->
                uploadChunks(tableEntries as List<DataBatch>, session, group.useFixedFloatEncodingPacker)
            }.collect()
        }
    }

    /**
     * Returns true only when the chunk was packed and the upload result was neither null nor
     * RETRY, which lets takeWhile move on to the next list.
     */
    internal suspend fun uploadChunks(
        mapTableToEntries: List<DataBatch>,
        session: UploadSession,
        fixedFloat: Boolean
    ): Boolean {
        val chunk = uploadChunkAssembler.buildChunk(mapTableToEntries, session)
        SensorLogger.instance.debug(
            this::class.java.simpleName,
            message = "Uploading chunk",
            UploadChunk.toCountMap(chunk)
        )
        // A null packed chunk returns false before any upload, leaving the entries unmarked.
        val packedChunk = uploaderPacker.pack(chunk, fixedFloat) ?: return false
        val uploadResult = uploadExecutor.upload(packedChunk, session.deviceId)
        // Entries are marked only after an accepted upload, so a RETRY or null result leaves them
        // stored for a later pass.
        if (uploadResult != null && uploadResult != UploadResult.RETRY) {
            /*mark uploaded*/
            uploaderDatabaseAccessor.uploadChunks(mapTableToEntries)
        }
        return uploadResult != null && uploadResult != UploadResult.RETRY
    }

    companion object {
        @JvmStatic
        internal fun buildTableGroups(configuration: UploadChunkSizeConfiguration): List<TableGroup> {
            // Groups come back in a fixed order (sensor, state, activity, event), each with its
            // own batch size from the configuration. Only the event group gets false as its last
            // argument.
            return listOf(
                TableGroup(
                    sensorTableNames,
                    configuration.bUploadBatchSizeImu,
                    true
                ),
                TableGroup(
                    stateTableNames,
                    configuration.bUploadBatchSizeOther,
                    true
                ),
                TableGroup(
                    activityTableNames,
                    configuration.bUploadBatchSizeTripContext,
                    true
                ),
                TableGroup(
                    eventTableNames,
                    configuration.bUploadBatchSizeEvents,
                    false
                )
            )
        }

        @JvmField
        val sensorTableNames = listOf(
            "AccelerometerData",
            "GyroscopeData",
            "GravityData",
            "MagnetometerData",
            "PressureData",
            "QuaternionData",
            "UserAccelerationData"
        )

        @JvmField
        val stateTableNames = listOf(
            "StateData",
            "GeofenceData",
            "SignificantMotionData"
        )

        @JvmField
        val activityTableNames = listOf(
            "ActivityData",
            "InfractionData",
            "LocationData",
        )

        @JvmField
        val eventTableNames = listOf(
            "EventData",
        )
    }
}
