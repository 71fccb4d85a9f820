package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * AwsAutoPayDetailsDto class.
 *
 * Represents the auto pay details.
 *
 * @property autoPayAccountType The auto pay account type.
 * @property accountLastFour The account last four.
 * @property cardType The card type.
 * @property cardExpirationDate The card expiration date.
 */
class AwsAutoPayDetailsDto(
    @SerializedName("autoPayAccountType") val autoPayAccountType: String? = null,
    @SerializedName("accountLastFour") val accountLastFour: String? = null,
    @SerializedName("cardType") val cardType: String? = null,
    @SerializedName("cardExpirationDate") val cardExpirationDate: String? = null,
)
