/*
 * Suspends the calling collector until its coroutine is cancelled; it never returns normally.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<*>.suspendForever(): Nothing = awaitCancellation()
