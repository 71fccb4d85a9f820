/*
 * Feeds single-prediction activity readings to NextStateReference and checks which return a
 * warm-up transition and which return null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The idle state's rules: what wakes it towards a drive, and what a flat battery silences. */
class IdleTransitionTest {
    /**
     * Wraps one prediction in a reading; battery is a fraction, so 0.8f means 80%.
     */
    private fun activity(type: String, confidence: Int, battery: Float) = ActivityRecognitionData(
        null, listOf(ActivityRecognitionData.Predictions(type, confidence)), 1L, null, battery,
    )

    @Test
    fun aMediumConfidenceCarActivityWarmsUp() {
        val warmUp = NextStateReference(activity("AUTOMOTIVE", 60, 0.8f))!!
        assertSame(UbiWarmupTrigger.INSTANCE, warmUp.newState)
        assertEquals(StateChange.NO_CHANGE, warmUp.uploaderSchedulerTrigger)
        // At 59 it gives null, so 60 is the lowest confidence that warms up.
        assertNull(NextStateReference(activity("AUTOMOTIVE", 59, 0.8f)))
    }

    @Test
    fun belowFifteenPercentBatteryTheActivityIsIgnored() {
        // The 0.14f and 0.15f pair pins the cutoff: 0.15f still warms up, so only readings
        // strictly below 15% are ignored.
        assertNull(NextStateReference(activity("AUTOMOTIVE", 95, 0.14f)))
        assertSame(UbiWarmupTrigger.INSTANCE, NextStateReference(activity("AUTOMOTIVE", 95, 0.15f))!!.newState)
    }
}
