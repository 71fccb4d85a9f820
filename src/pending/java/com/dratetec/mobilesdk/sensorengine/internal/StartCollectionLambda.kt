/*
 * Each invoke runs the owner's statsdConfigApplier once.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class StartCollectionLambda(val owner: QueueOwner) {

    suspend fun invoke() {
        owner.statsdConfigApplier.run()
    }
}
