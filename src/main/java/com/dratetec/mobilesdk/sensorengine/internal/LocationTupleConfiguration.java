/*
 * Holds an immutable set of location collection settings and answers the base SensorSnapshot
 * accessors from them. Several accessors read fields with different names, so callers must go by
 * the mapping shown below rather than by the method name. Value equality and hashing cover all
 * nine fields, which lets two separately built configurations compare equal.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

/**
 * Parameters configuring the collector tuple for the `location` data type.
 */
public final class LocationTupleConfiguration extends SensorSnapshot {

    public final double hertz;
    public final int priority;
    public final double fastestHz;
    public final float smallestDisplacementMeters;
    public final double maxWaitHz;
    public final boolean gpsProviderEnabled;
    public final boolean networkProviderEnabled;
    public final boolean passiveProviderEnabled;
    public final float minDistanceMeters;

    /**
     * Values are stored as given, with no range checks, so negative rates or distances are
     * accepted unchanged.
     */
    public LocationTupleConfiguration(double hertz, int priority, double fastestHz, float smallestDisplacementMeters, double maxWaitHz, boolean gpsProviderEnabled, boolean networkProviderEnabled, boolean passiveProviderEnabled, float minDistanceMeters) {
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

    /**
     * Defaults are one hertz, priority 100, fastestHz and both distances 0, maxWaitHz 1, and all
     * three providers enabled.
     */
    public LocationTupleConfiguration() {
        this(1.0, 100, 0.0, 0.0f, 1.0, true, true, true, 0.0f);
    }

    /**
     * getAccuracy returns minDistanceMeters, getConfidence returns maxWaitHz, getDistanceMeters
     * returns fastestHz and getElapsedSeconds returns smallestDisplacementMeters.
     */
    @Override
    public float getAccuracy() {
        return this.minDistanceMeters;
    }

    @Override
    public double getConfidence() {
        return this.maxWaitHz;
    }

    @Override
    public double getDistanceMeters() {
        return this.fastestHz;
    }

    @Override
    public float getElapsedSeconds() {
        return this.smallestDisplacementMeters;
    }

    /**
     * isEnabled reads the gps flag, isMoving the passive flag and isStationary the network flag;
     * getSampleCount returns priority.
     */
    @Override
    public boolean isEnabled() {
        return this.gpsProviderEnabled;
    }

    @Override
    public boolean isMoving() {
        return this.passiveProviderEnabled;
    }

    @Override
    public double getHertz() {
        return this.hertz;
    }

    @Override
    public int getSampleCount() {
        return this.priority;
    }

    @Override
    public boolean isStationary() {
        return this.networkProviderEnabled;
    }

    /**
     * The instanceof check rejects null and any other subclass of SensorSnapshot.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocationTupleConfiguration)) {
            return false;
        }
        LocationTupleConfiguration that = (LocationTupleConfiguration) other;
        // Double.compare and Float.compare treat NaN as equal to itself and tell 0.0 from -0.0,
        // matching the bit-based hashes below so equal objects always hash alike.
        if (Double.compare(hertz, that.hertz) != 0) {
            return false;
        }
        if (priority != that.priority) {
            return false;
        }
        if (Double.compare(fastestHz, that.fastestHz) != 0) {
            return false;
        }
        if (Float.compare(smallestDisplacementMeters, that.smallestDisplacementMeters) != 0) {
            return false;
        }
        if (Double.compare(maxWaitHz, that.maxWaitHz) != 0) {
            return false;
        }
        if (gpsProviderEnabled != that.gpsProviderEnabled) {
            return false;
        }
        if (networkProviderEnabled != that.networkProviderEnabled) {
            return false;
        }
        if (passiveProviderEnabled != that.passiveProviderEnabled) {
            return false;
        }
        return Float.compare(minDistanceMeters, that.minDistanceMeters) == 0;
    }

    @Override
    public int hashCode() {
        // Each field is added and the sum multiplied by 31 before the next field; the last field
        // is added without a multiply. Booleans count as 1 or 0, and int overflow simply wraps.
        int result = Double.hashCode(this.hertz) * 31;
        result = (result + Integer.hashCode(priority)) * 31;
        result = (result + Double.hashCode(fastestHz)) * 31;
        result = (result + Float.hashCode(smallestDisplacementMeters)) * 31;
        result = (result + Double.hashCode(maxWaitHz)) * 31;
        result = (result + (gpsProviderEnabled ? 1 : 0)) * 31;
        result = (result + (networkProviderEnabled ? 1 : 0)) * 31;
        result = (result + (passiveProviderEnabled ? 1 : 0)) * 31;
        return Float.hashCode(this.minDistanceMeters) + result;
    }

    @Override
    public String toString() {
        return "LocationTupleConfiguration(hertz=" + hertz + ", priority=" + priority + ", fastestHz=" + fastestHz
                + ", smallestDisplacementMeters=" + smallestDisplacementMeters + ", maxWaitHz=" + maxWaitHz + ", gpsProviderEnabled=" + gpsProviderEnabled
                + ", networkProviderEnabled=" + networkProviderEnabled + ", passiveProviderEnabled=" + passiveProviderEnabled + ", minDistanceMeters=" + minDistanceMeters + ")";
    }
}
