package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

/**
 * Data class representing a group of tables to upload.
 *
 * @property tables A list of table names associated with this data group.
 * @property maxSize The maximum size allowed for this data group.
 * @property useFixedFloatEncodingPacker Flag indicating whether to use the fixed float encoding packer within this group.
 */
internal data class TableGroup(
    val tables: List<String>,
    val maxSize: Int,
    val useFixedFloatEncodingPacker: Boolean,
)
