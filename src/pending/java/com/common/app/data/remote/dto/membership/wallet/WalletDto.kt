package com.common.app.data.remote.dto.membership.wallet

import com.common.app.data.remote.dto.mywallet.PoiAutoPolicyDto
import com.google.gson.annotations.SerializedName

/**
 * Either field is null when the response omits it, so callers must check both.
 */
data class WalletDto(
    @SerializedName("memberInfo")
    val memberInfo: MemberInfoDto?,

    @SerializedName("autoPolicies")
    val autoPolicies: List<PoiAutoPolicyDto>?
)
