package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/** Data that can move the drive state machine. */
interface StateAffecting
