package com.dratetec.mobilesdk.common.api.policy.model

import java.time.LocalDate
import java.time.ZonedDateTime

/**
 * A driver related to an existing policy.
 *
 * Related drivers are identified by their "shared driver id".
 */
data class RelatedDriver(
    val driverId: String?,
    val sharedDriverId: String,
    val policyId: String,
    /**
     * Full name of the related driver, or null when not available.
     */
    val name: String?,
    /**
     * Birth date of the related driver, or null when not available.
     */
    val birthDate: LocalDate?,
    /**
     * Phone number of the related driver, or null when not available.
     */
    val phoneNumber: String?,
    /**
     * Whether the related driver is registered.
     */
    val isRegistered: Boolean,
    /**
     * Related driver is on multiple policies
     */
    val isOnMultiplePolicies: Boolean,
    /**
     * Indicates the date at which the most recent trip of the driver was recorded
     */
    val lastDriveDate: ZonedDateTime?,
    /**
     * Indicates when the monitoring period of the driver started
     */
    val monitoringPeriodStart: ZonedDateTime?,
    /**
     * Indicates when the driver was created
     */
    val creationDate: ZonedDateTime?,
    /**
     * Driver designation
     */
    val designation: String?,
    /**
     * Custom metadata that can be attributed to a related driver
     */
    val customData: Map<String, Any>,
)
