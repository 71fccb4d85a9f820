package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * AwsPaymentDueInfoDto class.
 *
 * Represents the account product payment due information.
 *
 * @property minimumDue The minimum due amount.
 * @property balanceAmount The balance amount.
 * @property dueDate The due date.
 */
class AwsPaymentDueInfoDto(
    @SerializedName("minimumDue") val minimumDue: Double = 0.0,
    @SerializedName("balanceAmount") val balanceAmount: Double = 0.0,
    @SerializedName("dueDate") val dueDate: String? = null,
)
