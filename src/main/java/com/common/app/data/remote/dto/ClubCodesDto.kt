/*
 * Wraps the list of clubs returned under the JSON key clubs.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ClubCodesDto(
    @SerializedName("clubs")
    val clubs: List<ClubCodeDto>
)
