/*
 * Describes one Room row for a driver linked to a policy. Only sharedDriverId, policyId, the two
 * flags and customData are required, and every other field may be null.
 */
package com.dratetec.mobilesdk.common.internal.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate
import java.time.ZonedDateTime

@Entity(tableName = RelatedDriverEntity.TABLE_NAME)
internal data class RelatedDriverEntity(
    @PrimaryKey val sharedDriverId: String,
    val driverId: String?,
    val policyId: String,
    val firstName: String?,
    val lastName: String?,
    val birthDate: LocalDate?,
    val phoneNumber: String?,
    val isRegistered: Boolean,
    val isOnMultiplePolicies: Boolean,
    val lastDriveDate: ZonedDateTime?,
    val monitoringPeriodStart: ZonedDateTime?,
    val creationDate: ZonedDateTime?,
    val designation: String?,
    val customData: String,
) {
    companion object {
        const val TABLE_NAME = "related_driver"
    }
}
