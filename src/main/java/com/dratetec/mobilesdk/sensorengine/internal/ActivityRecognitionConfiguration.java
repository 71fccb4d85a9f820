/*
 * Immutable value pairing a sampling rate in hertz with a passive-only flag, served to
 * SamplingRateProvider callers through getHertz. The no-argument constructor goes through the mask
 * bridge to the main one, so it yields hertz 0.0 and passiveOnly false; equals, hashCode and
 * toString use both fields.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ActivityRecognitionConfiguration extends SamplingRateProvider {
    public final double hertz;
    public final boolean passiveOnly;

    public ActivityRecognitionConfiguration(double hertz, boolean passiveOnly) {
        super(0);
        this.hertz = hertz;
        this.passiveOnly = passiveOnly;
    }

    // Default-arguments bridge: hertz is always 0.0, and passiveOnly falls back to false when bit 2 of the mask is set.
    public ActivityRecognitionConfiguration(boolean passiveOnly, int defaultsMask) {
        this(0.0d, (defaultsMask & 2) != 0 ? false : passiveOnly);
    }

    /** Every setting default, as the Kotlin callers call it without arguments. */
    public ActivityRecognitionConfiguration() {
        // Mask 3 has bit 2 set (3 & 2 = 2), so the false passed in is replaced and the main
        // constructor gets 0.0 and false.
        this(false, 3);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.SamplingRateProvider
    public double getHertz() {
        return this.hertz;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ActivityRecognitionConfiguration)) {
                return false;
            }
            ActivityRecognitionConfiguration activityRecognitionConfiguration = (ActivityRecognitionConfiguration) obj;
            // Double.compare counts NaN as equal to NaN and 0.0 as unlike -0.0, matching how
            // Double.hashCode treats them.
            if (Double.compare(this.hertz, activityRecognitionConfiguration.hertz) != 0 || this.passiveOnly != activityRecognitionConfiguration.passiveOnly) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        int hashCode = Double.hashCode(this.hertz) * 31;
        int passive = this.passiveOnly ? 1 : 0;
        // The conditional gives back the same 0 or 1, so this is Double.hashCode(hertz) * 31 plus
        // 1 when passive; the defaults hash to 0.
        return hashCode + (passive != 0 ? 1 : passive);
    }

    public String toString() {
        return "ActivityRecognitionConfiguration(hertz=" + this.hertz + ", passiveOnly=" + this.passiveOnly + ")";
    }
}
