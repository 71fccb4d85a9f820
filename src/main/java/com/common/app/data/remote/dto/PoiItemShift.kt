/*
 * One shift of a day, with open and close times kept as strings.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class PoiItemShift(
    @SerializedName("open") val open: String,
    @SerializedName("close") val close: String
)
