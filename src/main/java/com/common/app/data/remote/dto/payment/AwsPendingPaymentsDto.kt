/*
 * Holds the "paymentsInTransit" list, which stays null when that key is absent from the JSON.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

class AwsPendingPaymentsDto(
    @SerializedName("paymentsInTransit")
    val paymentsInTransit: List<AwsPaymentInTransitDto>? = null
)
