package com.dratetec.mobilesdk.sensorengine.internal

import org.junit.Assert.assertEquals
import org.junit.Test

class FrequencyUtilsTest {
    @Test fun ratesBecomeWholeMillisecondPeriods() {
        assertEquals(20L, FrequencyUtils.toPeriodMillis(50.0))
        assertEquals(333L, FrequencyUtils.toPeriodMillis(3.0))
    }

    @Test fun minusOneAndZeroPassThrough() {
        assertEquals(-1L, FrequencyUtils.toPeriodMillis(-1.0))
        assertEquals(0L, FrequencyUtils.toPeriodMillis(0.0))
    }
}
