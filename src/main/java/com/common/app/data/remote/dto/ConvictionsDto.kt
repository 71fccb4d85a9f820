/*
 * Counts convictions by category from JSON; each count defaults to zero and is private to the
 * class.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ConvictionsDto(
    @SerializedName("major")
    private val major: Int = 0,
    @SerializedName("minor")
    private val minor: Int = 0,
    @SerializedName("severe")
    private val severe: Int = 0,
    @SerializedName("serious")
    private val serious: Int = 0
)
