package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The engine's drive session state, of which [Driving] (a drive's id and start time) is one.
 */
abstract class SessionBase
