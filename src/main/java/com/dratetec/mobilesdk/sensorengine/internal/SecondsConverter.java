package com.dratetec.mobilesdk.sensorengine.internal;

public final class SecondsConverter implements FixedFloatEncoder {
    // Adds half a step (away from zero) and scales by 2^fractionBits.
    @Override
    public final double encode(double value, int fractionBits) {
        // Example: 0.3 with 2 fraction bits gives (0.3 + 0.125) * 4 = 1.7; fractionBits must stay
        // below 30.
        double halfStep = 1.0d / (1 << (fractionBits + 1));
        if (value < 0.0d) {
            halfStep = -halfStep;
        }
        return (value + halfStep) * (1 << fractionBits);
    }

    @Override
    public final double encode(long millis) {
        return ((double) millis) / ((double) 1000);
    }

    @Override
    public final double encode(float value, int fractionBits) {
        // Float values are widened to double and encoded like them.
        return encode((double) value, fractionBits);
    }
}
