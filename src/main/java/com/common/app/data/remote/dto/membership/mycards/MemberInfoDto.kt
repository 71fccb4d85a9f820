/*
 * Gson model of a member summary whose fields are all optional.
 */
package com.common.app.data.remote.dto.membership.mycards

import com.google.gson.annotations.SerializedName

/**
 * joinYear is Any?, so Gson gives a String for JSON text or a Double for a number.
 */
data class MemberInfoDto(
    @SerializedName("memberNumber") val memberNumber: String? = null,
    @SerializedName("membershipLevel") val membershipLevel: String? = null,
    @SerializedName("memberSince") val joinYear: Any? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("paidThru") val paidThru: String? = null
)
