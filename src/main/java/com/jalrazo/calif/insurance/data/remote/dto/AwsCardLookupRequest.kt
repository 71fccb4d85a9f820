/*
 * JSON request for a card lookup, where all four fields are nullable and each maps to a key of the
 * same name.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AwsCardLookupRequest(
    @SerializedName("appId") val appId: String?,
    @SerializedName("bin") val bin: String?,
    @SerializedName("customerId") val customerId: String?,
    @SerializedName("clubCode") val clubCode: String?,
)
