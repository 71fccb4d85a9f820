/*
 * Holds one flag telling whether the alternate insurance experience applies.
 */
package com.common.app.data.remote.dto

import com.google.gson.annotations.SerializedName

data class HomeCardsInsuranceDto(
    @SerializedName("isAlternateInsuranceExperience")
    val isAlternateInsuranceExperience: Boolean
)
