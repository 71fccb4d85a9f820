package com.jalrazo.calif.insurance.domain.model.error

import com.common.app.domain.model.error.UserFaultException

class InvalidElectronicCheckError(
    error: ElectronicCheckError,
) : UserFaultException() {

    /**
     * Always a one-element list holding the error passed to the constructor.
     */
    val errors = listOf(error)

    enum class ElectronicCheckError {
        INVALID_ROUTING_NUMBER,
        INVALID_ACCOUNT_NUMBER,
    }
}
