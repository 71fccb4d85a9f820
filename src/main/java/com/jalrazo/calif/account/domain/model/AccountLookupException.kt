/*
 * Exception raised when an account lookup fails, typed as a user fault.
 */
package com.jalrazo.calif.account.domain.model

import com.common.app.domain.model.error.UserFaultException

class AccountLookupException(errorMessage: String) : UserFaultException(errorMessage)
