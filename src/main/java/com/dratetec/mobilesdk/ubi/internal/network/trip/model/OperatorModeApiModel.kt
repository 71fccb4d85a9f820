/*
 * Lists the operator modes; each constant's serialName matches its name, and encoding goes through
 * OperatorModeApiModelSerializer rather than default enum handling.
 */
package com.dratetec.mobilesdk.ubi.internal.network.trip.model

import com.dratetec.mobilesdk.ubi.internal.OperatorModeApiModelSerializer
import kotlinx.serialization.Serializable

@Serializable(with = OperatorModeApiModelSerializer::class)
internal enum class OperatorModeApiModel(val serialName: String) {
    UNSET("UNSET"),
    UNKNOWN("UNKNOWN"),
    DRIVER("DRIVER"),
    PASSENGER("PASSENGER")
}
