/*
 * Process-wide singleton that forwards every LogDispatcherApi call to one LogDispatcher with the
 * default UTC clock.
 */
package com.dratetec.mobilesdk.core.internal

internal object LoggerFacade : LogDispatcherApi by LogDispatcher()
