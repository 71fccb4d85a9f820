/*
 * Links a roadside service type to a crash through its crashId string, with a numeric id
 * defaulting to 0.
 */
package com.dratetec.mobilesdk.crash.internal.database.model

import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceType

internal data class RoadsideServiceForCrashEntity(
    val id: Long = 0,
    val name: RoadsideServiceType,
    val crashId: String
) {
    companion object {
        internal const val TABLE_NAME = "roadside_available_services_for_crash"
    }
}
