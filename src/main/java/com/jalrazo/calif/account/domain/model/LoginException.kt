/*
 * Abstract parent that lets these login failures be caught together as UserFaultException.
 */
package com.jalrazo.calif.account.domain.model

import com.common.app.domain.model.error.UserFaultException

abstract class LoginException : UserFaultException()
