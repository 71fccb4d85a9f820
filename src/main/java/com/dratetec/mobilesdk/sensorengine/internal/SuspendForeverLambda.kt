/*
 * Flow body that never emits and stays suspended until its coroutine is cancelled, so the flow
 * stays open without values.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector

internal class SuspendForeverLambda : suspend (FlowCollector<Any?>) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<Any?>): Nothing = awaitCancellation()
}
