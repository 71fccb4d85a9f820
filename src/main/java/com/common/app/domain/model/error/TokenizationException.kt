package com.common.app.domain.model.error

/**
 * Error in the tokenization flow
 */
class TokenizationException(
    val failureReason: FailureReason
): UserFaultException() {
    /**
     * Tokenization failure reasons
     */
    enum class FailureReason {
        /**
         * DECLINED is the only reason this exception can carry.
         */
        DECLINED
    }
}
