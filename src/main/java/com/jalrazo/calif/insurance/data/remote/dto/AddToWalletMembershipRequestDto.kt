/*
 * Request body for adding a membership to a wallet, with os defaulting to "android".
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AddToWalletMembershipRequestDto(
    @SerializedName("os")
    val os: String = "android",
    @SerializedName("zipCode")
    val zipCode: String?
)
