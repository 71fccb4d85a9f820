/*
 * Holds one driver's profile as an immutable value; as a data class it gets field-wise equals,
 * hashCode and copy, so a change means making a copy. Identifiers, creationDate, vehicles,
 * companyId, monitoringPeriodDuration and customData are non-null, and the other fields may be
 * null.
 */
package com.dratetec.mobilesdk.common.api.profile.model

import android.net.Uri
import java.time.LocalDate
import java.time.ZonedDateTime

/**
 * Values in customData are typed Any, so callers must cast them before use.
 */
data class DriverProfile(
    val driverId: String,
    val sharedDriverId: String,
    val policyId: String?,
    val nickname: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phoneNumber: String?,
    val profileImage: Uri?,
    val creationDate: ZonedDateTime,
    val vehicles: List<Vehicle>,
    val companyId: String,
    val programId: String?,
    val featureSetId: String?,
    val birthDate: LocalDate?,
    val locale: String?,
    val designation: Designation?,
    val zipCode: String?,
    val ratingRegion: String?,
    val monitoringPeriodStart: ZonedDateTime?,
    val monitoringPeriodDuration: Int,
    val enrollmentDate: ZonedDateTime?,
    val enrollmentMode: EnrollmentMode?,
    val enrollmentModeUpdated: ZonedDateTime?,
    val enrollmentRecordTimestamp: ZonedDateTime?,
    val scoreVersion: String?,
    val scoreProvider: String?,
    val trialDurationDays: Int?,
    val customData: Map<String, Any>,
)
