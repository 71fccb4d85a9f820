/*
 * Open base for user-fault errors; message overrides Exception's and stays writable after
 * construction.
 */
package com.common.app.domain.model.error

open class UserFaultException constructor(override var message: String? = null) : Exception(message)
