/*
 * Data value pairing an integer HTTP code with an optional message.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

public data class NetworkError(
    public val httpCode: Int,
    public val message: String?,
)
