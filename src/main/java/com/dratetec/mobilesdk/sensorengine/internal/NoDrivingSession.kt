package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The drive session state while no drive runs (the other state is [Driving]).
 */
internal object NoDrivingSession : SessionBase()
