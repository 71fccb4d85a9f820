/*
 * Value type holding a sampling rate in hertz on top of a SamplingRateProvider built with 0.
 * Equality, hashing and the text form depend only on that rate.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class QuaternionRotationConfiguration extends SamplingRateProvider {

    public final double hertz;

    public QuaternionRotationConfiguration(double hertz) {
        super(0);
        this.hertz = hertz;
    }

    @Override
    public final double getHertz() {
        return this.hertz;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof QuaternionRotationConfiguration)) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, in line with
        // Double.hashCode, so equal objects hash alike.
        return Double.compare(this.hertz, ((QuaternionRotationConfiguration) obj).hertz) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.hertz);
    }

    @Override
    public final String toString() {
        return "QuaternionRotationConfiguration(hertz=" + this.hertz + ")";
    }
}
