/*
 * Gson maps one call record's id, date and status strings here, each nullable.
 */
package com.common.app.data.remote.dto.national

import com.google.gson.annotations.SerializedName

data class CallDetailsDto(
    @SerializedName("callId")
    val callId: String?,

    @SerializedName("callDate")
    val callDate: String?,

    @SerializedName("callStatus")
    val callStatus: String?
)
