/*
 * A UserFaultException whose message argument must be passed, though it may still be null.
 */
package com.common.app.domain.model.error

class ValidationException(message: String?): UserFaultException(message)
