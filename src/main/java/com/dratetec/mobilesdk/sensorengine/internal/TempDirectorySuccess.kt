package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Successful result holding a temporary directory.
 *
 * @property tempDirectory The temporary directory.
 */
internal data class TempDirectorySuccess(
    val tempDirectory: String
) : BaseSensorHolder(0) {
    /**
     * Returns a string representing the successful event.
     */
    override fun toString() = "Success(tempDirectory=$tempDirectory)"
}
