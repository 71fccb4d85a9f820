/*
 * Reports rejected registration input as a user-fault exception that carries a bitmask of error
 * flags and optional text. Each flag constant is a single bit: general errors use bits 1 to 6,
 * invalid-field flags bits 8 to 11, and empty-field flags bits 16 to 19.
 */
package com.jalrazo.calif.account.domain.model

import com.common.app.domain.model.error.UserFaultException

class RegistrationValidationException(
    private var errorFlags: Int = 0,
    private var errorMessage: String? = null
): UserFaultException() {
    companion object {
        /*
         0b33222222 22221111 11110000 00000000
         0b10987654 32109876 54321098 76543210
         */
        // @formatter:off
        //  Error Flags
        const val ERROR_MEMBERSHIP_NUMBER_NOT_FOUND = (1 shl 1)             //          10

        const val ERROR_EMAIL_EXISTS                = (1 shl 2)             //         100
        const val ERROR_CHECK_INFO                  = (1 shl 3)             //        1000
        const val ERROR_SOMETHING_WRONG             = (1 shl 4)             //       10000
        const val ERROR_MISSING_INFO                = (1 shl 5)             //      100000
        const val ERROR_INVALID_PW                  = (1 shl 6)             //     1000000

        /**
         * Sets bits 8 through 12, which covers all four INVALID_* flags plus one bit above them.
         */
        private const val MASK_INVALID              = 0b1111100000000

        const val INVALID_DOB                       = (1 shl 8)             //     100000000
        const val INVALID_EMAIL                     = (1 shl 9)             //    1000000000
        const val INVALID_PW_REGEX                  = (1 shl 10)            //   10000000000
        const val INVALID_PW_MATCH                  = (1 shl 11)            //  100000000000

        /**
         * Sets bits 16 through 20, covering all four EMPTY_* flags plus one bit above.
         */
        private const val MASK_EMPTY                = 0b111110000000000000000

        const val EMPTY_DOB                         = (1 shl 16)            //10000000000000000
        const val EMPTY_EMAIL                       = (1 shl 17)            //100000000000000000
        const val EMPTY_PW                          = (1 shl 18)            //1000000000000000000
        const val EMPTY_CONFIRM_PW                  = (1 shl 19)            //10000000000000000000
        // @formatter:on
    }

    /**
     * Reads errorMessage when it is non-null and otherwise the inherited message. Writes go only
     * to the inherited message, so they show only while errorMessage is null.
     */
    override var message: String?
        get() = errorMessage ?: super.message
        set(value) { super.message = value }

}
