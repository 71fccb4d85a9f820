package com.dratetec.mobilesdk.common.internal.network.policy.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One driver on the signed-in driver's policy, as the related-drivers endpoint lists it. Dates are
 * seconds since the epoch; birth_date is yyyy-MM-dd.
 */
@Serializable
internal data class RelatedDriverApiModel(
    @SerialName("shared_driver_id") val sharedDriverId: String,
    @SerialName("driver_id") val driverId: String? = null,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    @SerialName("birth_date") val birthDate: String? = null,
    @SerialName("phone_number") val phoneNumber: String? = null,
    @SerialName("is_registered") val isRegistered: Boolean? = null,
    @SerialName("is_on_multiple_policies") val isOnMultiplePolicies: Boolean = false,
    @SerialName("last_drive_date") val lastDriveDate: Double? = null,
    @SerialName("monitoring_period_start") val monitoringPeriodStart: Double? = null,
    @SerialName("creation_date") val creationDate: Double? = null,
    @SerialName("designation") val designation: String? = null,
    @SerialName("custom_data") val customData: Map<String, String> = emptyMap(),
)
