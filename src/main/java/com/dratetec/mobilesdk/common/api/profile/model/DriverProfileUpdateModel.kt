/*
 * Carries the two profile fields an update can set, email and nickname; either may be null.
 */
package com.dratetec.mobilesdk.common.api.profile.model

data class DriverProfileUpdateModel(
    val email: String?,
    val nickname: String?,
)
