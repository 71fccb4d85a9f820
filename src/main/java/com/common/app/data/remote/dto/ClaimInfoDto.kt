/*
 * Holds one claim's summary from JSON: its id, loss name and type, reported date and status, all
 * as non-null strings.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ClaimInfoDto(
    @SerializedName("claimId")
    val claimId: String,
    @SerializedName("lossName")
    val lossName: String,
    @SerializedName("reportedDate")
    val reportedDate: String,
    @SerializedName("lossType")
    val lossType: String,
    @SerializedName("claimStatus")
    val claimStatus: String,
)
