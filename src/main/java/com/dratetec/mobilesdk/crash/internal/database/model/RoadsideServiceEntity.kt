/*
 * Represents one available roadside service by its type, with a numeric id that defaults to 0.
 */
package com.dratetec.mobilesdk.crash.internal.database.model

import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceType

internal data class RoadsideServiceEntity(
    val id: Long = 0,
    val name: RoadsideServiceType
) {
    companion object {
        internal const val TABLE_NAME = "roadside_available_services"
    }
}
