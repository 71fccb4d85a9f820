package com.dratetec.mobilesdk.sensorengine.internal

import android.app.KeyguardManager
import android.os.PowerManager
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The screen's state, polled from the power and keyguard managers by [PowerStatePoller] (written
 * from its callers: PowerKeyguardFactory builds it, PowerStatePoller reads its two managers, and the
 * screen-state collector ScreenOffTimeoutCollector polls it as its PollingFlowFactory).
 */
class PowerKeyguardState(
    internal val powerManager: PowerManager,
    internal val keyguardManager: KeyguardManager,
) : PollingFlowFactory {
    override fun createPollingFlow(pollPeriodMillis: Long): Flow<BaseData?> = flow {
        PowerStatePoller(this@PowerKeyguardState, pollPeriodMillis).poll(this)
    }
}
