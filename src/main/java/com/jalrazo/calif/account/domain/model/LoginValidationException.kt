/*
 * Validation failure whose integer bit flags record which inputs were empty. Flags can be added
 * and the message replaced after construction.
 */
package com.jalrazo.calif.account.domain.model

import com.common.app.domain.model.error.UserFaultException

class LoginValidationException(
    private var errorFlags: Int,
    errorMessage: String?
) : UserFaultException(errorMessage) {

    constructor() : this(0, null)
    fun hasFlags(flags: Int): Boolean {
        // True if any bit overlaps, e.g. flags 0x2 against MASK_EMPTY 0x3 gives 0x2, so true.
        return (errorFlags and flags) != 0
    }

    fun hasEmptyFlags(): Boolean = hasFlags(MASK_EMPTY)

    fun setErrorMessage(errorMessage: String) {
        message = errorMessage
    }

    fun addFlags(flags: Int) {
        errorFlags = errorFlags or flags
    }

    companion object {
        const val EMPTY_USERNAME = 0x0000001
        const val EMPTY_PASSWORD = 0x0000002
        private const val MASK_EMPTY = EMPTY_USERNAME or EMPTY_PASSWORD
    }
}
