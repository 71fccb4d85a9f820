package unnamed

/**
 * Always uses code 15, and the message is flagged for display to the user.
 */
class ClientFailure(failureMessage: String) :
    BaseFailure(15, failureMessage, showSpecificErrorMessageToUser = true)
