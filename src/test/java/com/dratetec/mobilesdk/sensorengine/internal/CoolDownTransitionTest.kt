/*
 * Calls a StateTransitionMapper directly with single location fixes or activity readings; a match
 * returns a transition to UbiDrivingState, and no match returns null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The cool-down state's rules for going back into the drive. */
class CoolDownTransitionTest {
    /**
     * An object with no overrides, so only the interface's defaults apply.
     */
    private val transitions = StateTransitionMapper(object : DriveDetectingState {})

    private fun fix(speed: Float, accuracy: Float) = LocationData(
        12.0, 0.8f, 0f, accuracy, 1.0, 2.0, 0, speed, "gps", 1L, 0, 3f, 0, "none", "cell", "1", "UNKNOWN", 0,
    )

    private fun activity(type: String, confidence: Int) = ActivityRecognitionData(
        null, listOf(ActivityRecognitionData.Predictions(type, confidence)), 1L, null, 0.8f,
    )

    @Test
    fun bothSpeedBoundsAreInclusive() {
        // Speed 4.02336 with accuracy 50 is accepted and 50.1 is not, while speed 4.0 fails even
        // at accuracy 10.
        assertSame(UbiDrivingState, transitions(fix(4.02336f, 50f))!!.newState)
        assertNull(transitions(fix(4.02336f, 50.1f)))
        assertNull(transitions(fix(4.0f, 10f)))
    }

    @Test
    fun onlyAConfidentAutomotiveFirstPredictionCounts() {
        assertSame(UbiDrivingState, transitions(activity("AUTOMOTIVE", 85))!!.newState)
        // Confidence 85 passes and 84 fails; WALKING fails at any confidence.
        assertNull(transitions(activity("AUTOMOTIVE", 84)))
        assertNull(transitions(activity("WALKING", 100)))
    }
}
