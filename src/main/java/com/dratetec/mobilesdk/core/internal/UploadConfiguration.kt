/*
 * Upload and retention settings for logs. Defaults are 1000 for batch size and purge frequency, 2
 * days of maximum log age, 1 day of coverage width, and a 1,048,576 file size limit.
 */
package com.dratetec.mobilesdk.core.internal

internal data class UploadConfiguration(
    val batchSize: Int = 1000,
    val purgeFrequency: Int = 1000,
    val maxLogAgeMillis: Long = UploadDefaults.maxLogAgeMillis,
    val uploadCoverageWidth: Long = UploadDefaults.uploadCoverageWidth,
    val defaultLogFileSizeLimit: Int = 1024 * 1024,
)
