/*
 * Holds one enrollment record for serialization through kotlinx.serialization, mapping each Kotlin
 * property to a capitalized wire key such as CompanyID or FeatureSetID. Dates, durations and the
 * monitoring period start stay as raw strings, so any parsing or formatting of them happens
 * outside this type.
 */
package com.dratetec.mobilesdk.common.internal.network.profile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * companyId is the only property without a default, so decoding input that lacks CompanyID fails,
 * while every other missing key yields null. CustomData entries may themselves hold null values,
 * and trialDurationDays is the only numeric field.
 */
@Serializable
internal data class EnrollmentRecordApiModel(
    @SerialName("FirstName") val firstName: String? = null,
    @SerialName("LastName") val lastName: String? = null,
    @SerialName("CompanyID") val companyId: String,
    @SerialName("PhoneNumber") val phoneNumber: String? = null,
    @SerialName("Vehicles") val vehicles: List<VehicleApiModel>? = null,
    @SerialName("BirthDate") val birthDate: String? = null,
    @SerialName("Locale") val locale: String? = null,
    @SerialName("EnrollmentDate") val enrollmentDate: String? = null,
    @SerialName("EnrollmentMode") val enrollmentMode: String? = null,
    @SerialName("ScoreProvider") val scoreProvider: String? = null,
    @SerialName("TrialDurationDays") val trialDurationDays: Int? = null,
    @SerialName("Timestamp") val timestamp: String? = null,
    @SerialName("DriverID") val driverId: String? = null,
    @SerialName("PolicyID") val policyId: String? = null,
    @SerialName("Designation") val designation: String? = null,
    @SerialName("RatingRegion") val ratingRegion: String? = null,
    @SerialName("ProgramID") val programId: String? = null,
    @SerialName("ScoreVersion") val scoreVersion: String? = null,
    @SerialName("MonitoringDuration") val monitoringDuration: String? = null,
    @SerialName("MonitoringPeriodStart") val monitoringPeriodStart: String? = null,
    @SerialName("ZipCode") val zipCode: String? = null,
    @SerialName("FeatureSetID") val featureSetId: String? = null,
    @SerialName("CustomData") val customData: Map<String, String?>? = null,
)
