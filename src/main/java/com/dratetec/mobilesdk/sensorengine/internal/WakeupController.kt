package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.runningFold
import com.dratetec.mobilesdk.sensorengine.internal.TriggerSource as WakeupSource
import com.dratetec.mobilesdk.sensorengine.internal.WakeupReason as WakeupTrigger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class WakeupController(private val scope: CoroutineScope) : WakeupSource {
    internal val triggerChannel = MutableSharedFlow<Int>()
    /**
     * The wake-ups of the last 5 s.
     * Replay of 1 lets a late collector still receive the most recent wakeup.
     */
    private val wakeupFlow = triggerChannel
        .runningFold(0) { count, change -> count + change }
        .shareIn(scope, SharingStarted.Eagerly, 1)

    override val events: Flow<Int>
        get() = wakeupFlow

    override fun addTrigger(trigger: WakeupTrigger) {
        // Source form of the lowered CollectionRetryLambda: each wake-up counts for 5 s.
        // Every trigger counts the same, so collectors cannot tell triggers apart; only this
        // log records which one fired.
        scope.launch {
            try {
                triggerChannel.emit(1)
                delay(5000)
            } finally {
                triggerChannel.emit(-1)
            }
        }
        Logger.instance.debug(
            WakeupController::class.java.simpleName,
            "Wakeup triggered", hashMapOf(
                "trigger" to trigger.toString()
            ), null
        )
    }
}
