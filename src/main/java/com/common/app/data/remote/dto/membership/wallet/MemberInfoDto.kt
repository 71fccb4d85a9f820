/*
 * Holds the member details read from a wallet response by Gson; every field is nullable.
 */
package com.common.app.data.remote.dto.membership.wallet

import com.google.gson.annotations.SerializedName

/**
 * joinYear is typed Any, so Gson keeps memberSince in whatever JSON shape arrives, such as a
 * Double for a number.
 */
data class MemberInfoDto(
    @SerializedName("memberNumber")
    val memberNumber: String? = null,

    @SerializedName("membershipLevel")
    val membershipLevel: String? = null,

    @SerializedName("memberSince")
    val joinYear: Any? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("paidThru")
    val paidThru: String? = null
)
