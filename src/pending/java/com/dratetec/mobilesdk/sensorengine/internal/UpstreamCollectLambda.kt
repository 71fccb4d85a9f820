package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Emits every value of the owner's current flow, whatever the cause
 *
 * @param owner parent [ModeStateFactory] class the lambda was instantiated from
 */
internal class UpstreamCollectLambda(private val owner: ModeStateFactory) : suspend FlowCollector<ModuleSettings?>.(cause: Throwable?) -> Unit {
    override suspend operator fun FlowCollector<ModuleSettings?>.invoke(cause: Throwable?) {
        // The cause is ignored, so normal completion and failure alike continue with the owner's
        // current flow.
        emitAll(owner.stateChanger.currentFlow())
    }
}
