/*
 * Holds one magnetometer sampling rate in hertz as an immutable value object, passing 0 to the
 * SamplingRateProvider constructor and returning the rate from getHertz.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class MagnetometerConfiguration extends SamplingRateProvider {

    public final double hertz;

    public MagnetometerConfiguration(double hertz) {
        super(0);
        this.hertz = hertz;
    }

    @Override
    public double getHertz() {
        return this.hertz;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MagnetometerConfiguration)) {
            return false;
        }
        // Double.compare treats two NaN rates as equal and 0.0 as different from -0.0, which keeps
        // equals consistent with Double.hashCode.
        return Double.compare(this.hertz, ((MagnetometerConfiguration) obj).hertz) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.hertz);
    }

    @Override
    public String toString() {
        return "MagnetometerConfiguration(hertz=" + this.hertz + ")";
    }
}
