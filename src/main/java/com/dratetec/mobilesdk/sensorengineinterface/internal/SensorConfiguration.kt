package com.dratetec.mobilesdk.sensorengineinterface.internal

/**
 * Where the sensor engine takes its data from: the device (NONE), the device while recording it
 * to a file (RECORD), or a recorded file (PLAYBACK).
 */
enum class SensorConfiguration {
    NONE,
    RECORD,
    PLAYBACK,
}
