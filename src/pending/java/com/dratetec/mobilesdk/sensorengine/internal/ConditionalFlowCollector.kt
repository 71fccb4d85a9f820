/*
 * Emits into the given collector either a configured flow, when a config entry is present, or the
 * fallback flow when the entry is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class ConditionalFlowCollector(
    private val repository: ConfigCollectorFlow,
    private val fallback: DefaultFlow,
) {

    /**
     * The configured flow is cold: ConfiguredFlowBody only runs once emitAll starts collecting it,
     * and it receives the fallback too.
     */
    suspend operator fun invoke(scope: FlowCollector<Any?>, config: ListenerEntry?) {
        scope.emitAll(
            config?.let { enabledConfig ->
                flow<Any?> {
                    ConfiguredFlowBody(enabledConfig, repository, fallback)(this)
                }
            } ?: fallback,
        )
    }
}
