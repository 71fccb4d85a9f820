package com.dratetec.mobilesdk.sensorengineinterface.internal

/**
 * The recording state the SDK asks the sensor engine to take.
 */
enum class EngineState {
    OFF,
    ON,
    COLLECT_ONLY,
}
