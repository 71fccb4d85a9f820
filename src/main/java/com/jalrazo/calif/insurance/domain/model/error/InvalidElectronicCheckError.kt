/*
 * A user-fault error for an electronic check that holds one rejected-field reason, wrapped in a
 * one-item list.
 */
package com.jalrazo.calif.insurance.domain.model.error

import com.common.app.domain.model.error.UserFaultException

class InvalidElectronicCheckError(
    error: Reason,
) : UserFaultException() {

    val reasons = listOf(error)

    enum class Reason {
        INVALID_ROUTING_NUMBER,
        INVALID_ACCOUNT_NUMBER,
    }
}
