/*
 * Groups the saved cards and eCheck accounts from one response. Either list stays null when the
 * JSON omits it.
 */
package com.common.app.data.remote.dto.payment

import com.google.gson.annotations.SerializedName

data class MulesoftPaymentMethodsDto(
    @SerializedName("creditCardAccounts")
    var paymentCards: List<MulesoftPaymentCardDto>? = null,
    @SerializedName("eCheckAccounts")
    var eChecks: List<MulesoftECheckDto>? = null
)
