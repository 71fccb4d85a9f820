/*
 * Gson model of a home-card membership item; pendingBenefit may be absent.
 */
package com.common.app.data.remote.dto.membership

import com.google.gson.annotations.SerializedName

data class HomeCardsMembershipItemDto(
    @SerializedName("pendingBenefit") val pendingBenefit: PendingBenefitDto?
)
