/*
 * Gson model for one grade's price, kept as a string; only the date is nullable.
 */
package com.common.app.data.remote.dto.national

import com.google.gson.annotations.SerializedName

data class PriceDetailDto(
    @SerializedName("grade")
    val grade: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("date")
    val date: String?
)
