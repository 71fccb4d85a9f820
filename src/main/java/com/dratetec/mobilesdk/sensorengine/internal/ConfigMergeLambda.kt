/*
 * Merges two StartStopTupleData values: target is kept, but a null driveId is filled from source
 * while isDriving and sessionTripCount stay the target's.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ConfigMergeLambda {
    public lateinit var source: StartStopTupleData
    public lateinit var target: StartStopTupleData

    public suspend operator fun invoke(source: StartStopTupleData, target: StartStopTupleData): StartStopTupleData {
        val lambda = ConfigMergeLambda()
        lambda.source = source
        lambda.target = target
        return lambda()
    }

    /**
     * Throws if target is unset; source is read only when target.driveId is null.
     */
    public operator fun invoke(): StartStopTupleData {
        var target = this.target
        if (target.driveId == null) {
            target = StartStopTupleData(source.driveId, target.isDriving, target.sessionTripCount)
        }

        return target
    }
}
