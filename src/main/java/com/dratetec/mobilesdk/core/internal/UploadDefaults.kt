/*
 * Time-based defaults for log upload configuration, in milliseconds.
 */
package com.dratetec.mobilesdk.core.internal

import java.util.concurrent.TimeUnit

internal object UploadDefaults {
    private const val DEFAULT_BATCH_SIZE = 1000
    private const val DEFAULT_PURGE_FREQUENCY = 1000

    /**
     * TimeUnit conversion gives 2 days as 172,800,000 ms and 1 day as 86,400,000 ms.
     */
    private val MAX_LOG_AGE_MILLIS = TimeUnit.DAYS.toMillis(2)
    private val UPLOAD_COVERAGE_WIDTH = TimeUnit.DAYS.toMillis(1)

    val maxLogAgeMillis: Long = MAX_LOG_AGE_MILLIS
    val uploadCoverageWidth: Long = UPLOAD_COVERAGE_WIDTH

    private const val DEFAULT_LOG_FILE_SIZE_LIMIT = 1024 * 1024
}
