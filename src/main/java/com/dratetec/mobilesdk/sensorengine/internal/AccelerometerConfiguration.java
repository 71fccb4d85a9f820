/*
 * Holds one accelerometer sampling rate in hertz as an immutable value object, passing 0 to the
 * SamplingRateProvider constructor and reporting the rate through getHertz.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class AccelerometerConfiguration extends SamplingRateProvider {

    public final double hertz;

    public AccelerometerConfiguration(double hertz) {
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
        if (!(obj instanceof AccelerometerConfiguration)) {
            return false;
        }
        // Double.compare compares the exact values, so two NaN rates count as equal while 0.0 and
        // -0.0 differ; Double.hashCode agrees with this.
        return Double.compare(this.hertz, ((AccelerometerConfiguration) obj).hertz) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.hertz);
    }

    @Override
    public String toString() {
        return "AccelerometerConfiguration(hertz=" + this.hertz + ")";
    }
}
