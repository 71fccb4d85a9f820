package com.common.app.data.remote.dto.membership.mycards

import com.common.app.data.remote.dto.mycards.PoiAutoPolicyDto
import com.google.gson.annotations.SerializedName

/**
 * Both the policy list and each policy in it may be null.
 */
data class MyCardsDto(
    @SerializedName("memberInfo") val memberInfo: MemberInfoDto?,
    @SerializedName("autoPolicies") val autoPolicies : List<PoiAutoPolicyDto?>?
)
