package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null when their keys are absent.
 */
data class ContentDto(
    @SerializedName("header")
    var header: String? = null,
    @SerializedName("values")
    var values: ValuesDto? = null
)
