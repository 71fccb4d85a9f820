package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataBatch
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.TableGroup
import kotlinx.coroutines.flow.FlowCollector

/**
 * Splits persisted [tableGroup] rows into bounded batches and emits them through
 * [FlowCollector]<[List]<[DataBatch]>>.
 *
 * * Tracks which tables still have unsent data and fills up to [TableGroup.maxSize]
 *   points per batch, reading only data before the collect-only period's cutoff, if any.
 * * Repeats collect/emit until all tables are drained.
 *
 * @param tableGroup defines the collection tables and maximum uploader batch size
 * @param chunkSource repository providing DB access and collect-only period info
 */
internal class ChunkedBatchSender(
    private val tableGroup: TableGroup,
    private val chunkSource: SensorDataUploadRepository,
) {
    /**
     * Emit DAO data in batches until all tables are fully uploaded or no more data
     *
     * * Reads each table until the [TableGroup.maxSize] is reached or all data
     *   has been consumed.
     */
    suspend fun FlowCollector<List<DataBatch>>.sendChunks() {
        // Copied so buildChunk can drop drained tables without touching tableGroup.tables; the
        // loop below ends only when this copy is empty.
        val tables = tableGroup.tables.toMutableList()
        val maxSize = tableGroup.maxSize
        // Read once, so every chunk in this run uses the same cutoff.
        val collectOnlyPeriod = chunkSource.checkCollectOnlyPeriod()

        // Each pass either removes a table or fills a chunk; a table that filled a chunk stays at
        // the front and is read again next pass.
        while (tables.isNotEmpty()) {
            val batches = buildChunk(maxSize, tables, collectOnlyPeriod)
            // Empty chunks are never emitted.
            if (batches.isNotEmpty()) {
                val logMap = batches.associate { it.tableName to "${it.data.size}" }
                Logger.instance.debug(
                    this@ChunkedBatchSender.javaClass.simpleName,
                    "Sending data chunk",
                    logMap,
                    null
                )
                emit(batches)
            }
        }
    }

    /** Reads from each [tables] entry until either all chunks are full or all data has been consumed. */
    private suspend fun FlowCollector<List<DataBatch>>.buildChunk(
        maxSize: Int,
        tables: MutableList<String>,
        collectOnlyPeriod: SensorData?,
    ): List<DataBatch> {
        val dataBatches: MutableList<DataBatch> = mutableListOf()
        // A chunk can mix tables. With maxSize 100, table A returning 60 rows is dropped as
        // drained, then table B is asked for at most 40.
        while (dataBatches.sumOf { batch -> batch.data.size.toLong() } < maxSize && tables.isNotEmpty()) {
            val tableName = tables.first()
            val maxToReturn = maxSize - dataBatches.sumOf { batch -> batch.data.size.toLong() }

            val data = chunkSource.sensorEngineDatabase.getDao(tableName)
                ?.getBefore(
                    maxToReturn,
                    collectOnlyPeriod?.run {
                        // ActivityData uses its own window; other tables use the default. With no
                        // collect-only period the cutoff is Long.MAX_VALUE, so nothing is
                        // excluded.
                        when (tableName) {
                            "ActivityData" ->
                                this.startTime
                            else ->
                                this.encodedStartTime
                        }
                    } ?: Long.MAX_VALUE
                )

            val logMap = dataBatches.associate { it.tableName to "${it.data.size}" }
                .plus("${tableName}_current" to (data?.size.toString()))
            Logger.instance.debug(
                this@ChunkedBatchSender.javaClass.simpleName,
                "Constructing data chunk",
                logMap,
                null
            )

            // A table with no DAO gives null and is dropped just like an empty one.
            if (!data.isNullOrEmpty()) {
                // Remove the table from the list if there's not enough to fill the chunk
                if (data.size < maxToReturn) {
                    tables.removeAt(0)
                }
                dataBatches.add(DataBatch(tableName, data))
            } else {
                // Remove the table from the list, there's nothing left here
                tables.removeAt(0)
            }
        }

        return dataBatches
    }
}
