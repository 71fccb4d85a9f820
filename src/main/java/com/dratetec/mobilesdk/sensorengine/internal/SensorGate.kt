package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Written from its one caller: [PipelineExceptionHandler] tags the engine scope's uncaught failures
 * with this class's name, whatever coroutine raised them. The tree holds nothing else of it.
 */
internal class SensorGate
