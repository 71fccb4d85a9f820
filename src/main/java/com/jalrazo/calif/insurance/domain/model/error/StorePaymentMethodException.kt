/*
 * Plain exception type built from a message, optionally with an underlying cause for chaining.
 */
package com.jalrazo.calif.insurance.domain.model.error

class StorePaymentMethodException : Exception {

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
