/*
 * Gson model of one household member with optional names and a primary flag that defaults to
 * false.
 */
package com.common.app.data.remote.dto.membership.details

import com.google.gson.annotations.SerializedName

data class HouseholdMemberDto(
    @SerializedName("firstName") val firstName: String? = null,
    @SerializedName("lastName") val lastName: String? = null,
    @SerializedName("isPrimary") val isPrimary: Boolean = false)
