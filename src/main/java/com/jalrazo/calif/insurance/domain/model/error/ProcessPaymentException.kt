package com.jalrazo.calif.insurance.domain.model.error

import com.common.app.domain.model.error.CustomException
import unnamed.AnalyticsParams2 as AnalyticsParams
import java.io.Serializable

class ProcessPaymentException : CustomException, Serializable {

    val statuses: List<PaymentErrorCode>
    var deletedPaymentMethod: Boolean

    constructor(
        deletedPaymentMethod: Boolean,
        message: String? = null,
        cause: Exception? = null,
        customData: AnalyticsParams? = null,
    ) : super(message, cause, customData) {
        // With no explicit codes, the failure is reported as the generic PROCESS_PAYMENT_FAILED.
        statuses = arrayListOf(PaymentErrorCode.PROCESS_PAYMENT_FAILED)
        this.deletedPaymentMethod = deletedPaymentMethod
    }

    constructor(
        deletedPaymentMethod: Boolean,
        status: List<PaymentErrorCode>,
    ) : super(null) {
        statuses = status
        this.deletedPaymentMethod = deletedPaymentMethod
    }

    enum class PaymentErrorCode {
        PAYMENT_AMOUNT_TOO_LOW,
        PAYMENT_AMOUNT_TOO_HIGH,
        INVALID_PAYMENT_METHOD,
        INVALID_PRODUCT_NUMBER,
        INVALID_ROUTING_NUMBER,
        INVALID_ACCOUNT_NUMBER,
        PROCESS_PAYMENT_FAILED,
    }
}
