/*
 * Serializable profile update holding an optional email and name, each defaulting to null.
 */
package com.dratetec.mobilesdk.common.internal.network.profile.model

import kotlinx.serialization.Serializable

@Serializable
data class DriverProfileUpdateApiModel(
    val email: String? = null,
    val name: String? = null,
)
