/*
 * Gson request body with an os tag that defaults to "android" and an optional policy number.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AddToWalletRequestDto(
    @SerializedName("os") val os: String = "android",
    @SerializedName("policyNumber") val policyNumber: String? = null
)
