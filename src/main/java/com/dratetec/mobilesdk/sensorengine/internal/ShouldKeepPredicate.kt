/*
 * Keeps only accelerometer and gyroscope configurations; every other FlowConfig returns false.
 */
package com.dratetec.mobilesdk.sensorengine.internal

object ShouldKeepPredicate : (FlowConfig) -> Boolean {
        override fun invoke(p1: FlowConfig): Boolean {
            return p1 is AccelerometerConfiguration || p1 is GyroscopeConfiguration
        }
    }
