/*
 * Invoking the action calls execute on the owner's stateDataInserter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.TaskScope

internal class ConfiguredStartAction(private val owner: QueueOwner) {
    suspend operator fun invoke(scope: TaskScope) {
        owner.stateDataInserter.execute()
    }
}
