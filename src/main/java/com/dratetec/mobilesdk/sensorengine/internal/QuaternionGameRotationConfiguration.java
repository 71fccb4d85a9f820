/*
 * Value type holding a sampling rate in hertz; it passes 0 to SamplingRateProvider and returns the
 * rate from getHertz.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class QuaternionGameRotationConfiguration extends SamplingRateProvider {
    public final double hertz;

    public QuaternionGameRotationConfiguration(double hertz) {
        super(0);
        this.hertz = hertz;
    }

    @Override
    public final double getHertz() {
        return this.hertz;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Double.compare treats two NaN rates as equal and 0.0 and -0.0 as different. That matches
        // Double.hashCode below, so equal objects always hash alike.
        return !(other instanceof QuaternionGameRotationConfiguration) ? false : Double.compare(this.hertz, ((QuaternionGameRotationConfiguration) other).hertz) == 0;
    }

    public final int hashCode() {
        return Double.hashCode(this.hertz);
    }

    public final String toString() {
        return "QuaternionGameRotationConfiguration(hertz=" + this.hertz + ")";
    }
}
