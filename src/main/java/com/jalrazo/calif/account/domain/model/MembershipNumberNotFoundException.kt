/*
 * UserFaultException thrown by CreateAccountUseCase for error code 104, carrying the server
 * message.
 */
package com.jalrazo.calif.account.domain.model

import com.common.app.domain.model.error.UserFaultException

class MembershipNumberNotFoundException(message: String?) : UserFaultException(message)
