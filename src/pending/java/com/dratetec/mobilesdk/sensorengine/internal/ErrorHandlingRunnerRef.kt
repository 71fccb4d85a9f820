/*
 * Exposes runWithErrorHandling as a bound suspend function taking a Boolean.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal fun ActivityTransitionManager.errorHandlingRunner(): suspend (Boolean) -> Any? =
    this::runWithErrorHandling
