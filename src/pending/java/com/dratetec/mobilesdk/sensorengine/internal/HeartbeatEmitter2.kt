package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.CoroutineScope
import unnamed.FlowCollector2

/**
 * Stores a heartbeat for each [HeartbeatTrigger], unless heartbeat collection is off.
 */
class HeartbeatEmitter2(private val heartbeatManager: HeartbeatWriter2, private val heartbeatSource:CoroutineScope) :
    FlowCollector2<HeartbeatTrigger> {

    /**
     * Checked on every trigger, so turning collection off takes effect from the next trigger
     * without rebuilding this emitter.
     */
    override suspend fun emit(trigger: HeartbeatTrigger) {
        if(heartbeatManager.isEnabled()) {
            heartbeatManager.storeHeartbeat(trigger)
        } else {
            // The log tag comes from the scope's class, not from this class.
            Logger.instance.debug(heartbeatSource::class.java.simpleName, "Heartbeat collection is off, not creating heartbeat", mapOf())
        }
    }
}
