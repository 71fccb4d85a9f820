/*
 * Parses an anti-forgery token reply; only tokenValue is readable outside, while error and
 * statusCode stay private.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class AntiForgeryTokenDto(
    @SerializedName("tokenValue")
    val tokenValue: String? = null,
    @SerializedName("error")
    private val error: String? = null,
    @SerializedName("statusCode")
    private val statusCode: String? = null
)
