/*
 * A payment-processing failure that carries a list of reasons and a hard-error flag. One
 * constructor keeps the message, cause and analytics params and sets the single generic
 * PROCESS_PAYMENT_FAILED reason. The other takes the reasons from the caller and has no message.
 */
package com.jalrazo.calif.insurance.domain.model.error

import com.common.app.domain.model.error.CustomException
import unnamed.AnalyticsParams2 as AnalyticsParams
import java.io.Serializable

class ProcessPaymentException : CustomException, Serializable {

    val reasons: List<Reason>
    /**
     * This is the only mutable field, so callers can set it after construction. It starts as
     * false.
     */
    var deletedPaymentMethod: Boolean = false
    val isHardError: Boolean

    constructor(
        isHardError: Boolean,
        message: String? = null,
        cause: Exception? = null,
        params: AnalyticsParams? = null,
    ) : super(message, cause, params) {
        reasons = arrayListOf(Reason.PROCESS_PAYMENT_FAILED)
        this.isHardError = isHardError
    }

    constructor(
        isHardError: Boolean,
        reasons: List<Reason>,
    ) : super(null) {
        this.reasons = reasons
        this.isHardError = isHardError
    }

    /**
     * PayBillActivity looks these names up by string with valueOf, so renaming a constant breaks
     * that lookup.
     */
    enum class Reason {
        PAYMENT_AMOUNT_TOO_LOW,
        PAYMENT_AMOUNT_TOO_HIGH,
        INVALID_PAYMENT_METHOD,
        INVALID_PRODUCT_NUMBER,
        INVALID_ROUTING_NUMBER,
        INVALID_ACCOUNT_NUMBER,
        PROCESS_PAYMENT_FAILED,
    }
}
