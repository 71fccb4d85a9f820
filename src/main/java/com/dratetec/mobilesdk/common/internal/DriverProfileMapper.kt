package com.dratetec.mobilesdk.common.internal

import android.net.Uri
import com.dratetec.mobilesdk.common.api.profile.model.Designation
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfile
import com.dratetec.mobilesdk.common.api.profile.model.EnrollmentMode
import com.dratetec.mobilesdk.common.api.profile.model.Vehicle
import com.dratetec.mobilesdk.common.internal.database.model.DriverProfileEntity
import com.dratetec.mobilesdk.common.internal.network.profile.model.DriverProfileApiModel
import com.dratetec.mobilesdk.common.internal.network.profile.model.EnrollmentRecordApiModel
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import org.json.JSONObject
import unnamed.toMap
import unnamed.toUtcDateTime as toUtcDateTimeFromDouble

/**
 * Map built once from every constant; an unknown string yields null, so an unrecognized
 * designation is stored as null without an error.
 */
private val designationLookup: (String) -> DesignationType? = DesignationType.values().associateBy(DesignationType::value)::get

/**
 * Same lookup keyed by TrialPhase.code; unlike designation, a miss here is turned into an error in
 * toEntity.
 */
private val enrollmentModeLookup: (String) -> TrialPhase? = TrialPhase.values().associateBy(TrialPhase::code)::get

/**
 * Throws, and so saves nothing, when the enrollment mode code is unknown or the birth date is not
 * in yyyy-MM-dd form.
 */
internal fun toEntity(
    driverProfileApiModel: DriverProfileApiModel,
    enrollmentRecordApiModel: EnrollmentRecordApiModel,
    baseUrl: String
): DriverProfileEntity {

    // put replaces existing keys, so the profile's miles_driven and trip_count override any
    // same-named values already in the record's custom data.
    val customData = JSONObject(enrollmentRecordApiModel.customData.orEmpty())
    customData.put("miles_driven", driverProfileApiModel.milesDriven)
    customData.put("trip_count", driverProfileApiModel.tripCount)

    return DriverProfileEntity(
        driverId = driverProfileApiModel.driverId,
        sharedDriverId = driverProfileApiModel.sharedDriverId,
        policyId = enrollmentRecordApiModel.policyId,
        featureSetId = enrollmentRecordApiModel.featureSetId,
        companyId = driverProfileApiModel.companyId,
        firstName = enrollmentRecordApiModel.firstName,
        lastName = enrollmentRecordApiModel.lastName,
        email = driverProfileApiModel.email,
        phoneNumber = enrollmentRecordApiModel.phoneNumber,
        profileImage = driverProfileApiModel.profilePictureUrl?.let {
            Uri.parse(baseUrl).buildUpon().encodedPath(it).build().toString()
        },
        creationDate = driverProfileApiModel.creationDateInSeconds.toUtcDateTimeFromDouble(),
        nickname = driverProfileApiModel.name,
        programId = enrollmentRecordApiModel.programId,
        birthDate = enrollmentRecordApiModel.birthDate?.parseDate(),
        locale = enrollmentRecordApiModel.locale,
        designation = enrollmentRecordApiModel.designation?.let { name -> designationLookup(name) },
        ratingRegion = enrollmentRecordApiModel.ratingRegion,
        monitoringPeriodStart = enrollmentRecordApiModel.monitoringPeriodStart?.toDouble()?.toUtcDateTimeFromDouble(),
        monitoringPeriodDuration = enrollmentRecordApiModel.monitoringDuration?.toInt() ?: 0,
        enrollmentDate = resolveEnrollmentDate(driverProfileApiModel, enrollmentRecordApiModel),
        enrollmentMode = enrollmentRecordApiModel.enrollmentMode?.let { name -> enrollmentModeLookup(name) ?: error("Unexpected enrollment mode: $name") },
        enrollmentModeUpdated = driverProfileApiModel.enrollmentModeUpdated?.toUtcDateTimeFromDouble(),
        enrollmentRecordTimeStamp = enrollmentRecordApiModel.timestamp?.toDouble()?.toUtcDateTimeFromDouble(),
        scoreVersion = enrollmentRecordApiModel.scoreVersion,
        scoreProvider = enrollmentRecordApiModel.scoreProvider,
        trialDurationDays = enrollmentRecordApiModel.trialDurationDays,
        zipCode = enrollmentRecordApiModel.zipCode,
        customData = customData.toString(),
    )
}

/**
 * Accepts only a four-digit year, two-digit month and two-digit day joined by hyphens; anything
 * else throws DateTimeParseException out of toEntity.
 */
private fun String.parseDate(): LocalDate {
    return DateTimeFormatter.ofPattern("yyyy-MM-dd").parse(this, LocalDate::from)
}

// The enrollment record's date wins when present; otherwise the profile's fallback timestamp is used.
private fun resolveEnrollmentDate(
    driverProfileApiModel: DriverProfileApiModel,
    enrollmentRecordApiModel: EnrollmentRecordApiModel
): ZonedDateTime? {
    // The record's value is converted to Double so both sources share the seconds-as-Double type;
    // if both are null the result is null.
    val timestamp = enrollmentRecordApiModel.enrollmentDate?.toDouble()
        ?: driverProfileApiModel.enrollmentDate
    return timestamp?.toUtcDateTimeFromDouble()
}

/**
 * An exhaustive when, so adding a DesignationType constant fails compilation until it is mapped
 * here.
 */
internal fun DesignationType.toDesignation(): Designation {
    return when (this) {
        DesignationType.TEEN -> Designation.TEEN
        DesignationType.PARENT -> Designation.PARENT
        DesignationType.PRIMARY -> Designation.PRIMARY
        DesignationType.SECONDARY -> Designation.SECONDARY
        DesignationType.MANAGER -> Designation.MANAGER
        DesignationType.DRIVER -> Designation.DRIVER
    }
}

/**
 * Vehicles are not kept in the entity, so the caller supplies them; customData is stored as JSON
 * text and re-parsed into a map here.
 */
internal fun DriverProfileEntity.toDomain(
    vehicles: List<Vehicle>
): DriverProfile {

    return DriverProfile(
        driverId = driverId,
        sharedDriverId = sharedDriverId,
        policyId = policyId,
        nickname = nickname,
        firstName = firstName,
        lastName = lastName,
        email = email,
        phoneNumber = phoneNumber,
        profileImage = profileImage?.let { value -> Uri.parse(value) },
        creationDate = creationDate,
        vehicles = vehicles,
        companyId = companyId,
        programId = programId,
        featureSetId = featureSetId,
        birthDate = birthDate,
        locale = locale,
        designation = designation?.toDesignation(),
        zipCode = zipCode,
        ratingRegion = ratingRegion,
        monitoringPeriodStart = monitoringPeriodStart,
        monitoringPeriodDuration = monitoringPeriodDuration,
        enrollmentDate = enrollmentDate,
        enrollmentMode = enrollmentMode?.toEnrollmentMode(),
        enrollmentModeUpdated = enrollmentModeUpdated,
        enrollmentRecordTimestamp = enrollmentRecordTimeStamp,
        scoreVersion = scoreVersion,
        scoreProvider = scoreProvider,
        trialDurationDays = trialDurationDays,
        customData = JSONObject(customData).toMap(),
    )
}

/**
 * Exhaustive like toDesignation; every TrialPhase must map to an EnrollmentMode.
 */
internal fun TrialPhase.toEnrollmentMode(): EnrollmentMode {
    return when (this) {
        TrialPhase.PRE_TRIAL -> EnrollmentMode.PRE_TRIAL
        TrialPhase.TRIAL -> EnrollmentMode.TRIAL
        TrialPhase.UBI -> EnrollmentMode.UBI
        TrialPhase.UBI_LOCKED -> EnrollmentMode.UBI_LOCKED
        TrialPhase.SUNSET -> EnrollmentMode.SUNSET
    }
}
