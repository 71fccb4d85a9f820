package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.runningFold as W
import com.dratetec.mobilesdk.sensorengine.internal.TriggerSource as WakeupSource
import com.dratetec.mobilesdk.sensorengine.internal.WakeupReason as WakeupTrigger
import kotlinx.coroutines.launch

internal class WakeupController(private val scope: CoroutineScope) : WakeupSource {
    internal val triggerChannel = MutableSharedFlow<Unit>()
    /**
     * Replay of 1 lets a late collector still receive the most recent wakeup.
     */
    private val wakeupFlow = triggerChannel
        .W(0) { count, _ -> count + 1 }
        .shareIn(scope, SharingStarted.Eagerly, 1)

    override val events: Flow<Int>
        get() = wakeupFlow

    override fun addTrigger(trigger: WakeupTrigger) {
        scope.launch { triggerChannel.emit(Unit) }
        // Every trigger emits the same Unit, so collectors cannot tell triggers apart; only this
        // log records which one fired.
        Logger.instance.debug(
            WakeupController::class.java.simpleName,
            "Wakeup triggered", hashMapOf(
                "trigger" to trigger.toString()
            ), null
        )
    }
}
