/*
 * Request body that carries a policy number, with os defaulting to "android".
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AddToWalletPoiRequestDto(
    @SerializedName("os")
    val os: String = "android",
    @SerializedName("policyNumber")
    val policyNumber: String
)
