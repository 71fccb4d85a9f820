package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.ki1

class CollectionJob(private val owner: RecordingStateWatcher) {
    suspend fun run(value: ki1) {
        // Suspends while collecting; every state goes to one handler, which is given the scope
        // passed in.
        owner.stateSource.states().collect(RecordingStateHandler(value, owner))
    }
}
