/*
 * Records a roadside service request with a string id, a service type and text extras; crashId is
 * nullable.
 */
package com.dratetec.mobilesdk.crash.internal.database.model

import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceType

internal data class RoadsideServiceRequestEntity(
    val id: String,
    val type: RoadsideServiceType,
    val crashId: String?,
    val extras: String
) {
    companion object {
        internal const val TABLE_NAME = "roadside_service_requests"
    }
}
