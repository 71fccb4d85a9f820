/*
 * Pipeline stage that turns state-affecting data into a state transition for the current session.
 * The transition is published through StateChanger. Every input is returned unchanged so that
 * later stages still see it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PersistsState
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateAffecting
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import com.dratetec.mobilesdk.sensorengine.internal.LogReporter as ExceptionLogHelper

class StateChangeHandler2 @Inject constructor(
    coroutineScope: CoroutineScope,
    private val recordingManager: ModeStateHolder,
    private val stateChanger: StateChanger
) : AbstractStateHolder(coroutineScope) {
    override suspend fun process(
        holder: AbstractStateHolderBase,
        data: BaseData,
    ): BaseData {
        if (data is StateAffecting) {
            // Data that persists state applies only to the session state it names. If there is no
            // session, stateName is null, so any non-null trackingState is skipped here.
            if (data is PersistsState && data.trackingState != recordingManager.getSession()?.stateName) return data
            // Without an active session, nothing is sent or logged.
            recordingManager.getSession()?.let {
                val sent = run {
                    // If nextState returns null, no transition happens. A non-null result that is
                    // not a StateTransition makes the cast throw.
                    it.nextState(data)?.let { stateTransition ->
                        stateChanger.send(stateTransition as StateTransition)
                        true
                    } ?: run {
                        false
                    }
                }
                // When nextState yields nothing, the input is logged with the current state name,
                // with no exception attached.
                if (!sent) {
                    ExceptionLogHelper.logError(this::class.java, "this::class.java.simpleName", SensorLogger,
                            "No change in state.", mapOf("stateName" to it.stateName, "data" to data.toString()), null)
                }
                Unit
            }
        }
        return data
    }
}
