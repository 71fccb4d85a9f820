package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * The error part of a card lookup answer.
 */
data class AwsCardLookupError(
    @SerializedName("status") val status: String?,
)
