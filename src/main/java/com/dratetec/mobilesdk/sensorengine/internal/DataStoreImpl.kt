/*
 * Buffers Persisted records in a bounded channel and writes them to SensorEngineDatabase in
 * batches. saveData is the producer side and never suspends. saveConfig is the consumer loop, and
 * nothing is stored unless it is running. It reads the buffer on dispatcherProvider.stateFlow and
 * passes chunks to saveChunk, which groups each chunk by runtime class and inserts every group
 * through its DAO within one runInTransaction call. The database is fetched from the provider only
 * when the first chunk is written.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import javax.inject.Provider

class DataStoreImpl(
    databaseProvider: Provider<SensorEngineDatabase>,
    private val dispatcherProvider: DataFlowProvider
) : PersistenceWriter {
    /**
     * Defers databaseProvider.get() to the first write, so building a DataStoreImpl does not open
     * the database; the default lazy mode is synchronized, so concurrent first writes share one
     * instance.
     */
    private val databaseLazy = lazy { databaseProvider.get() }
    /**
     * Holds up to 2048 unread items; past that, trySend in saveData fails and the item is not
     * buffered.
     */
    internal val pendingBuffer = Channel<Persisted>(2048)

    /**
     * Persists buffered items in chunks on the dispatcher from [dispatcherProvider].
     */
    override suspend fun saveConfig(config: ChunkConfig) {
        // Everything below, including every saveChunk database write, runs on the stateFlow
        // dispatcher rather than the caller's context.
        withContext(dispatcherProvider.stateFlow) {
            pendingBuffer
                .chunked(config.triggerItemCount)
                .window(config.triggerInterval)
                .collect { chunk ->
                    // A chunk the database refuses is logged and dropped, and storing goes on (the
                    // lowered DataStoreSaveCollector).
                    try { saveChunk(chunk) } catch (e: Throwable) { Logger.instance.error(DataStoreImpl::class.java.simpleName, "DataStore.saveChunk failed", emptyMap(), e) }
                }
            // Flush remaining items
            val remaining = pendingBuffer.drainAll()
            // Items still buffered after collection ends are saved as one last chunk; unlike
            // chunks inside collect, a failure here is not caught and leaves saveConfig. An empty
            // drain skips the write and its metrics.
            if (remaining.isNotEmpty()) {
                saveChunk(remaining)
            }
        }
    }

    fun saveChunk(chunk: List<Persisted>) {
        val metrics = Metrics.shared
        val startTime = System.nanoTime()

        try {
            // The item count is passed through recordDuration under DataStore_chunkSize; like the
            // timing below, nothing is recorded while Metrics.shared is disabled.
            metrics.recordDuration("DataStore_chunkSize", chunk.size.toLong())

            // Keys are exact runtime classes in first-seen order, with item order kept inside each
            // group: [LocationData L1, GyroscopeData G1, LocationData L2] becomes {LocationData:
            // [L1, L2], GyroscopeData: [G1]}, so locations are inserted first. A subclass of a
            // listed type forms its own key and reaches the throwing branch in saveGroups.
            val groupedItems = chunk.groupBy { it::class.java }
            databaseLazy.value.runInTransaction { saveGroups(groupedItems, this@DataStoreImpl) }
        } finally {
            // Runs in finally, so elapsed nanoseconds are recorded even when the write throws.
            val duration = System.nanoTime() - startTime
            metrics.recordDuration("DataStore_saveChunk", duration)
        }
    }

    override suspend fun saveData(item: Persisted) {
        // trySend does not suspend: with 2048 items waiting, or the channel closed, it returns a
        // failed result, which is handed to logSendFailure.
        ChannelSendLogger.logSendFailure("DataStore", pendingBuffer.trySend(item))
    }

    companion object {
        /**
         * Kept in the companion and given the owning instance so it can reach the private
         * databaseLazy; each group re-reads databaseLazy.value, which is the same instance after
         * the first access.
         */
        @Suppress("UNCHECKED_CAST")
        private fun saveGroups(
            groupedItems: Map<Class<out Persisted>, List<Persisted>>,
            owner: DataStoreImpl
        ) {
            // Each item in a group has exactly the key's class, so the unchecked list casts hold,
            // and each group becomes one vararg insert on its DAO.
            for ((key, value) in groupedItems) {
                val database = owner.databaseLazy.value
                if (key == AccelerometerData::class.java) {
                    database.getAccelerometerDao()
                        .insert(
                            *(value as List<AccelerometerData>).toTypedArray())
                } else if (key == ActivityRecognitionData::class.java) {
                    database.getActivityDao()
                        .insert(*(value as List<ActivityRecognitionData>)
                            .toTypedArray())
                } else if (key == EventData::class.java) {
                    database.getEventDao()
                        .insert(*(value as List<EventData>).toTypedArray())
                } else if (key == GeofenceData::class.java) {
                    database.getGeofenceDao()
                        .insert(*(value as List<GeofenceData>).toTypedArray())
                } else if (key == GravityData::class.java) {
                    database.getGravityDao()
                        .insert(*(value as List<GravityData>).toTypedArray())
                } else if (key == GyroscopeData::class.java) {
                    database.getGyroscopeDao()
                        .insert(*(value as List<GyroscopeData>).toTypedArray())
                } else if (key == InfractionData::class.java) {
                    database.getInfractionDao()
                        .insert(*(value as List<InfractionData>).toTypedArray())
                } else if (key == LocationData::class.java) {
                    database.getLocationDao()
                        .insert(*(value as List<LocationData>).toTypedArray())
                } else if (key == MagnetometerData::class.java) {
                    database.getMagnetometerDao()
                        .insert(
                            *(value as List<MagnetometerData>).toTypedArray())
                } else if (key == PressureData::class.java) {
                    database.getPressureDao()
                        .insert(*(value as List<PressureData>).toTypedArray())
                } else if (key == QuaternionData::class.java) {
                    database.getQuaternionDao()
                        .insert(*(value as List<QuaternionData>).toTypedArray())
                } else if (key == SignificantMotionData::class.java) {
                    database.getSignificantMotionDao()
                        .insert(
                            *(value as List<SignificantMotionData>)
                                .toTypedArray())
                } else if (key == StateData::class.java) {
                    database.getStateDao()
                        .insert(*(value as List<StateData>).toTypedArray())
                } else {
                    // Any class outside the fourteen handled here throws with its simple name; the
                    // exception leaves saveChunk, and inside saveConfig's loop it is caught and
                    // logged.
                    if (key != UserAccelerationData::class.java) {
                        throw IllegalStateException("Unhandled data class " + key.simpleName)
                    }

                    database.getUserAccelerationDao()
                        .insert(
                            *(value as List<UserAccelerationData>)
                                .toTypedArray())
                }
            }
        }
    }
}
