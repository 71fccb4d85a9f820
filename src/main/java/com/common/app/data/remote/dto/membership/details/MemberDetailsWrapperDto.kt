/*
 * Gson wrapper that reads member details from the JSON key memberInfo; null when the key is
 * absent.
 */
package com.common.app.data.remote.dto.membership.details

import com.google.gson.annotations.SerializedName

data class MemberDetailsWrapperDto(
    @SerializedName("memberInfo") val memberDetails : MemberDetailsDto? = null)
