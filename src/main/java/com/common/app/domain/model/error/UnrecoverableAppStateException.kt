/*
 * Signals an app state that cannot be recovered; carries no message.
 */
package com.common.app.domain.model.error

class UnrecoverableAppStateException : Exception()
