/*
 * Describes one club from JSON: its code, full name and ace value, all strings.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ClubCodeDto(
    @SerializedName("clubCode")
    val clubCode: String,
    @SerializedName("fullClubName")
    val fullClubName: String,
    @SerializedName("ace")
    val ace: String,
)
