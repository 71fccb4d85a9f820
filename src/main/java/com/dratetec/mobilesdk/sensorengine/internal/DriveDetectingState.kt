package com.dratetec.mobilesdk.sensorengine.internal

/** A state factory whose state watches for a drive going on or ending (its transitions log under its name). */
interface DriveDetectingState
