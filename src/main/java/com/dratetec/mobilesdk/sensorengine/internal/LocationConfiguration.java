/*
 * Immutable set of location request settings with value equality. The SensorSnapshot accessors map
 * onto fields with other names: getHertz to hertz, getSampleCount to priority, getDistanceMeters
 * to fastestHz, getElapsedSeconds to smallestDisplacementMeters and getConfidence to maxWaitHz.
 * Likewise getAccuracy maps to minDistanceMeters, isEnabled to gpsProviderEnabled, isStationary to
 * networkProviderEnabled and isMoving to passiveProviderEnabled. A masked constructor fills in
 * defaults, and the no-argument constructor builds the all-default configuration.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class LocationConfiguration extends SensorSnapshot {
    @Override
    public boolean isMoving() {
        return passiveProviderEnabled;
    }

    @Override
    public boolean isStationary() {
        return networkProviderEnabled;
    }

    @Override
    public double getConfidence() {
        return maxWaitHz;
    }

    @Override
    public float getAccuracy() {
        return minDistanceMeters;
    }


    public final double hertz;
    public final int priority;
    public final double fastestHz;
    public final float smallestDisplacementMeters;
    public final double maxWaitHz;
    public final boolean gpsProviderEnabled;
    public final boolean networkProviderEnabled;
    public final boolean passiveProviderEnabled;
    public final float minDistanceMeters;

    @Override
    public double getHertz() {
        return hertz;
    }

    @Override
    public double getDistanceMeters() {
        return fastestHz;
    }

    @Override
    public float getElapsedSeconds() {
        return smallestDisplacementMeters;
    }

    @Override
    public boolean isEnabled() {
        return gpsProviderEnabled;
    }

    @Override
    public int getSampleCount() {
        return priority;
    }

    public LocationConfiguration(
            double hertz
            , int priority
            , double fastestHz
            , float smallestDisplacementMeters
            , double maxWaitHz
            , boolean gpsProviderEnabled
            , boolean networkProviderEnabled
            , boolean passiveProviderEnabled
            , float minDistanceMeters) {
        // The base class receives 0, and each field is stored exactly as given, with no range
        // checks.
        super(0);
        this.hertz = hertz;
        this.priority = priority;
        this.fastestHz = fastestHz;
        this.smallestDisplacementMeters = smallestDisplacementMeters;
        this.maxWaitHz = maxWaitHz;
        this.gpsProviderEnabled = gpsProviderEnabled;
        this.networkProviderEnabled = networkProviderEnabled;
        this.passiveProviderEnabled = passiveProviderEnabled;
        this.minDistanceMeters = minDistanceMeters;
    }

/* mask bits 1, 2, 4 and 16 pick the defaults for hertz (1.11111), priority (100), fastestHz (0.0) and maxWaitHz (1.0); bit 32 turns on the GPS provider */
    public LocationConfiguration(
            double hertz
            , int priority
            , double fastestHz
            , double maxWaitHz
            , int mask) {
        // Arguments whose mask bit is set are ignored. For example, new LocationConfiguration(5.0,
        // 102, 2.0, 3.0, 1) gives hertz 1.11111 but keeps priority 102, fastestHz 2.0 and
        // maxWaitHz 3.0, with GPS off. Whatever the mask, this path sets
        // smallestDisplacementMeters and minDistanceMeters to 0.0f and the network and passive
        // providers to false.
        this(
                ((mask & 1) != 0 ? 1.11111 : hertz)
                , ((mask & 2) != 0 ? 100 : priority)
                , ((mask & 4) != 0 ? 0.0 : fastestHz)
                , 0.0f
                , ((mask & 16) != 0 ? 1.0 : maxWaitHz)
                , (mask & 32) != 0
                , false
                , false
                , 0.0f
        );
    }

    /** Every setting default, as the Kotlin callers call it without arguments. */
    public LocationConfiguration() {
        // 511 has bits 1, 2, 4, 16 and 32 all set. The result is hertz 1.11111, priority 100,
        // fastestHz 0.0, maxWaitHz 1.0 and GPS enabled, and the zero arguments are discarded.
        this(0.0, 0, 0.0, 0.0, 511);
    }

    @Override
    public String toString() {
        // Lists all nine fields in the same order as the full constructor.
        return "LocationConfiguration(" +
                "hertz=" + hertz
                + ", priority=" + priority
                + ", fastestHz=" + fastestHz
                + ", smallestDisplacementMeters=" + smallestDisplacementMeters
                + ", maxWaitHz=" + maxWaitHz
                + ", gpsProviderEnabled=" + gpsProviderEnabled
                + ", networkProviderEnabled=" + networkProviderEnabled
                + ", passiveProviderEnabled=" + passiveProviderEnabled
                + ", minDistanceMeters=" + minDistanceMeters
                + ")";
    }

    @Override
    public int hashCode() {
        // Combines all nine fields with the usual multiply-by-31 scheme. Double.hashCode and
        // Float.hashCode hash the bit patterns, which agrees with the compare-based equals below.
        int result = java.lang.Double.hashCode(hertz);
        result = result * 31 + priority;
        result = 31 * result + java.lang.Double.hashCode(fastestHz);
        result = 31 * result + java.lang.Float.hashCode(smallestDisplacementMeters);
        result = 31 * result + java.lang.Double.hashCode(maxWaitHz);
        result = 31 * result + (gpsProviderEnabled ? 1 : 0);
        result = 31 * result + (networkProviderEnabled ? 1 : 0);
        result = 31 * result + (passiveProviderEnabled ? 1 : 0);
        result = 31 * result + java.lang.Float.hashCode(minDistanceMeters);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LocationConfiguration)) return false;
        LocationConfiguration it = (LocationConfiguration) other;
        // Double.compare and Float.compare, unlike ==, treat NaN as equal to NaN and 0.0 as
        // different from -0.0. This keeps equals consistent with hashCode.
        if (!(Double.compare(hertz, it.hertz) == 0)) return false;
        if (!(priority == it.priority)) return false;
        if (!(Double.compare(fastestHz, it.fastestHz) == 0)) return false;
        if (!(Float.compare(smallestDisplacementMeters, it.smallestDisplacementMeters) == 0))
            return false;
        if (!(Double.compare(maxWaitHz, it.maxWaitHz) == 0)) return false;
        if (!(gpsProviderEnabled == it.gpsProviderEnabled)) return false;
        if (!(networkProviderEnabled == it.networkProviderEnabled)) return false;
        if (!(passiveProviderEnabled == it.passiveProviderEnabled)) return false;
        if (!(Float.compare(minDistanceMeters, it.minDistanceMeters) == 0)) return false;
        return true;
    }
}
