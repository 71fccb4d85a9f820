/*
 * Closed set of two detector states, each a data class holding one Boolean flag and printing a
 * short tag instead of its full class name.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

sealed class DetectorState {
    data class OneCmtState(val runStateMachine: Boolean) : DetectorState() {
        override fun toString(): String {
            return "OneCmt(runStateMachine=$runStateMachine)"
        }
    }

    data class TrueMotionState(val externalDetector: Boolean) : DetectorState() {
        override fun toString(): String {
            return "TrueMotion(externalDetector=$externalDetector)"
        }
    }
}
