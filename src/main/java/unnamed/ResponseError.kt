/*
 * A failure built from a message, passing 16 and true to BaseFailure.
 */
package unnamed

class ResponseError(
    failureMessage: String
) : BaseFailure(16, failureMessage, true)
