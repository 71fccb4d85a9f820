/*
 * Error payload made of a code and a message, both declared as non-null strings.
 */
package com.jalrazo.calif.insurance.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AwsErrorResponse(
    @SerializedName("code") val code: String,
    @SerializedName("message") val message: String
)
