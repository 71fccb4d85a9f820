package com.common.app.data.remote.dto

import com.common.app.data.remote.dto.membership.HomeCardsMembershipItemDto
import com.common.app.data.remote.dto.policy.HomeCardsPolicyItemDto
import com.google.gson.annotations.SerializedName

/**
 * Gson uses the generated no-arg constructor, so missing lists stay empty, but an explicit JSON
 * null still sets null.
 */
data class HomeCardsDto(
    @SerializedName("cardCollection")
    val cardCollection: List<CardCollectionDto> = emptyList(),
    @SerializedName("policies")
    val policies: List<HomeCardsPolicyItemDto> = emptyList(),
    @SerializedName("membership")
    val membership: HomeCardsMembershipItemDto? = null,
    @SerializedName("insurance")
    val insurance: HomeCardsInsuranceDto? = null
)
