package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class FrequencyUtils {
    // Converts a rate in Hz to a period in milliseconds; -1 and 0 are passed through.
    public static long toPeriodMillis(double hz) {
        if (hz == -1.0d) {
            return -1;
        }
        if (hz == 0.0d) {
            return 0;
        }
        // For 50 Hz this gives floor(20.0) = 20 ms, and for 3 Hz floor(333.3) = 333 ms. Other
        // negative rates give negative periods, for example -2 gives -500.
        return (long) Math.floor(1.0d / hz * 1000.0d);
    }
}
