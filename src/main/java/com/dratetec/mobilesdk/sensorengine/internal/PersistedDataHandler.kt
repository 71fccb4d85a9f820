/*
 * Acts as a pipeline stage that persists collector data. process passes each item to
 * storePersisted. storePersisted saves Persisted data through the PersistenceWriter, logs other
 * CollectorData and unknown types as errors, and returns the input unchanged so later stages still
 * get it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.Persisted
import kotlinx.coroutines.CoroutineScope

/**
 * Handles persisting collector data to storage
 */
internal class PersistedDataHandler(
    private val dataStore: PersistenceWriter,
    coroutineScope: CoroutineScope
) : AbstractStateHolder(coroutineScope, 0) {
    override suspend fun process(holder: AbstractStateHolderBase, data: BaseData): BaseData {
        // Throws ClassCastException for any other holder type; the cast result itself is not used.
        holder as ConstantLambda
        return storePersisted(data)
    }

    /**
     * Stores Persisted data, logs all other data types, and returns the data unchanged.
     */
    suspend fun storePersisted(data: BaseData): BaseData {
        // Branches are tried in order, so a value that is both Persisted and CollectorData is
        // saved, not logged.
        when (data) {
            is Persisted -> {
                // Persist the collector data if required
                dataStore.saveData(data)
            }

            is CollectorData -> {
                // This collector data is not persisted
                LogReporter.logError(
                    this::class.java,
                    "this::class.java.simpleName",
                    SensorLogger,
                    "Collector data is not persisted",
                    emptyMap(),
                    null
                )
            }

            else -> {
                // Unknown types go to the shared Logger with the class's simple name rather than
                // through LogReporter.
                Logger.instance.error(
                    this::class.java.simpleName,
                    "Unknown data type",
                    hashMapOf(
                        "data_type" to (data::class.java.simpleName)
                    ),
                    null
                )
            }
        }
        return data
    }
}
