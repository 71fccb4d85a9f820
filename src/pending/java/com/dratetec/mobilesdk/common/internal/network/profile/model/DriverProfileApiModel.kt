package com.dratetec.mobilesdk.common.internal.network.profile.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when driver_id, shared_driver_id, company_id or created is absent, since only
 * those have no default. Other keys may be omitted, leaving null, or an empty map for custom_data.
 */
@Serializable
data class DriverProfileApiModel(
    @SerialName("driver_id") val driverId: String,
    @SerialName("shared_driver_id") val sharedDriverId: String,
    @SerialName("company_id") val companyId: String,
    @SerialName("name") val name: String? = null,
    @SerialName("email") val email: String? = null,
    @SerialName("phone_number") val phoneNumber: String? = null,
    @SerialName("created") val creationDateInSeconds: Double,
    @SerialName("birthdate") val birthdate: String? = null,
    @SerialName("profile_picture") val profilePictureUrl: String? = null,
    @SerialName("enrollment_date") val enrollmentDate: Double? = null,
    @SerialName("enrollment_phase") val enrollmentPhase: EnrollmentPhaseApiModel? = null,
    @SerialName("enrollment_mode_updated") val enrollmentModeUpdated: Double? = null,
    @SerialName("miles_driven") val milesDriven: Int? = null,
    @SerialName("trip_count") val tripCount: Int? = null,
    @SerialName("feature_set_id") val featureSetId: String? = null,
    @SerialName("custom_data") val customData: Map<String, String> = mapOf(),
)
