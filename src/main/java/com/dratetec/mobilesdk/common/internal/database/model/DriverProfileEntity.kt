/*
 * Holds one driver's profile as an immutable row: identifiers, contact details, enrollment and
 * monitoring dates, scoring metadata and a free-form customData string. Data-class equality
 * compares every field, and copy() is how a changed profile is made. driverId, sharedDriverId,
 * creationDate, companyId, monitoringPeriodDuration and customData must always be given, while all
 * the other fields accept null.
 */
package com.dratetec.mobilesdk.common.internal.database.model

import com.dratetec.mobilesdk.common.internal.DesignationType
import com.dratetec.mobilesdk.common.internal.TrialPhase
import java.time.LocalDate
import java.time.ZonedDateTime

/**
 * Database entity representing driver profile
 */
internal data class DriverProfileEntity(
    val driverId: String,
    val sharedDriverId: String,
    val policyId: String?,
    val featureSetId: String?,
    val nickname: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phoneNumber: String?,
    val profileImage: String?,
    val creationDate: ZonedDateTime,
    val companyId: String,
    val programId: String?,
    val birthDate: LocalDate?,
    val locale: String?,
    val designation: DesignationType?,
    val ratingRegion: String?,
    val monitoringPeriodStart: ZonedDateTime?,
    val monitoringPeriodDuration: Int,
    val enrollmentDate: ZonedDateTime?,
    val enrollmentMode: TrialPhase?,
    val enrollmentModeUpdated: ZonedDateTime?,
    val enrollmentRecordTimeStamp: ZonedDateTime?,
    val scoreVersion: String?,
    val scoreProvider: String?,
    val trialDurationDays: Int?,
    val zipCode: String?,
    val customData: String
) {
    companion object {
        /**
         * Because this is const, it can appear inside annotation arguments and SQL string
         * templates.
         */
        const val TABLE_NAME = "driver_profile"
    }
}
