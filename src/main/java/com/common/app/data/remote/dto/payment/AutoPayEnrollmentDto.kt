package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * Data transfer object (DTO) used for enrolling in Auto Pay.
 *
 * @property termsConditionsDisplayDateTime The date/time the terms and conditions were presented to the user.
 * @property termsConditionsAcceptanceDateTime The date/time the user accepted the terms and conditions.
 */
data class AutoPayEnrollmentDto(
    @SerializedName("termsConditionsDisplayDateTime")
    val termsConditionsDisplayDateTime: String,
    @SerializedName("termsConditionsAcceptanceDateTime")
    val termsConditionsAcceptanceDateTime: String
)
