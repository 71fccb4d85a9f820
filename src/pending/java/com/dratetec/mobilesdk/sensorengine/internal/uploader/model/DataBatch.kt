package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Creates a DataBatch object representing a batch of data associated with a specific table.
 *
 * @param tableName The name of the table the data belongs to.
 * @param data A list of `BaseData` objects representing the actual data points within the batch.
 */
internal data class DataBatch(
    /**
     * The name of the table the data belongs to.
     */
    val tableName: String,

    /**
     * Contains the actual data points within this batch. Each element is a `BaseData` object.
     */
    val data: List<BaseData>,
)
