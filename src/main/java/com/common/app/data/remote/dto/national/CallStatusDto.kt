/*
 * Gson fills two call lists; only callStatuses is readable outside this class.
 */
package com.common.app.data.remote.dto.national

import com.google.gson.annotations.SerializedName

data class CallStatusDto(
    @SerializedName("callStatuses")
    val callStatuses: List<CallDetailsDto>?,

    @SerializedName("callHistory")
    private val callHistory: List<CallDetailsDto>?
)
