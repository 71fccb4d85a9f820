/*
 * A UserFaultException subtype with a null message, distinguished only by its type.
 */
package com.common.app.domain.model.error

class ErrorGetUserLocation : UserFaultException()
