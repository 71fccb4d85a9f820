/*
 * A plain Exception with no message or cause, and not a UserFaultException.
 */
package com.common.app.domain.model.error

class SatelliteAppException : Exception()
