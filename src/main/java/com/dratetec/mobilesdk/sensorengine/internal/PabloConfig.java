/*
 * Immutable value object carrying eight sensor downsampling periods and four switches for crash
 * detection, downsampling and experimental algorithms. Instances compare by all twelve fields and
 * hash consistently with that comparison. toString prints every field plus a fixed
 * detectHardBrakes=true entry that has no backing field.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class PabloConfig {
    /**
     * Eight downsampling periods, one per sensor stream. equals, hashCode and toString each cover
     * them in this declared order.
     */
    public final double accelerometerDownsamplingPeriod;
    public final double calibratedMagnetometerDownsamplingPeriod;
    public final double gravityDownsamplingPeriod;
    public final double gyroscopeDownsamplingPeriod;
    public final double pressureDownsamplingPeriod;
    public final double quaternionDownsamplingPeriod;
    public final double rawMagnetometerDownsamplingPeriod;
    public final double userAccelerationDownsamplingPeriod;

    /**
     * Four independent flags. Each takes part in equals, and in hashCode each adds 1 when true and
     * 0 when false.
     */
    public final boolean detectCrash;
    public final boolean detectCrashWithoutGps;
    public final boolean performDownsampling;

    public final boolean enableExperimentalAlgorithms;

    /**
     * Stores every argument as given with no range checks, so negative, zero or NaN periods are
     * accepted.
     */
    public PabloConfig(double accelerometerDownsamplingPeriod, double calibratedMagnetometerDownsamplingPeriod,
            double gravityDownsamplingPeriod, double gyroscopeDownsamplingPeriod, double pressureDownsamplingPeriod,
            double quaternionDownsamplingPeriod, double rawMagnetometerDownsamplingPeriod,
            double userAccelerationDownsamplingPeriod, boolean detectCrash, boolean detectCrashWithoutGps,
            boolean performDownsampling, boolean enableExperimentalAlgorithms) {
        this.accelerometerDownsamplingPeriod = accelerometerDownsamplingPeriod;
        this.calibratedMagnetometerDownsamplingPeriod = calibratedMagnetometerDownsamplingPeriod;
        this.gravityDownsamplingPeriod = gravityDownsamplingPeriod;
        this.gyroscopeDownsamplingPeriod = gyroscopeDownsamplingPeriod;
        this.pressureDownsamplingPeriod = pressureDownsamplingPeriod;
        this.quaternionDownsamplingPeriod = quaternionDownsamplingPeriod;
        this.rawMagnetometerDownsamplingPeriod = rawMagnetometerDownsamplingPeriod;
        this.userAccelerationDownsamplingPeriod = userAccelerationDownsamplingPeriod;
        this.detectCrash = detectCrash;
        this.detectCrashWithoutGps = detectCrashWithoutGps;
        this.performDownsampling = performDownsampling;
        this.enableExperimentalAlgorithms = enableExperimentalAlgorithms;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-circuits the comparison. Any object that is not a PabloConfig, including
        // null, is unequal because instanceof is false for null.
        if (this == obj) {
            return true;
        } else if (obj instanceof PabloConfig) {
            PabloConfig pabloConfig = (PabloConfig)obj;
            // Double.compare is used instead of ==, which makes NaN equal to NaN and 0.0 unequal
            // to -0.0. This keeps equals consistent with Double.hashCode.
            return (Double.compare(this.accelerometerDownsamplingPeriod, pabloConfig.accelerometerDownsamplingPeriod) == 0) && (Double.compare(this.calibratedMagnetometerDownsamplingPeriod, pabloConfig.calibratedMagnetometerDownsamplingPeriod) == 0) && (Double.compare(this.gravityDownsamplingPeriod, pabloConfig.gravityDownsamplingPeriod) == 0) && (Double.compare(this.gyroscopeDownsamplingPeriod, pabloConfig.gyroscopeDownsamplingPeriod) == 0) && (Double.compare(this.pressureDownsamplingPeriod, pabloConfig.pressureDownsamplingPeriod) == 0) && (Double.compare(this.quaternionDownsamplingPeriod, pabloConfig.quaternionDownsamplingPeriod) == 0) && (Double.compare(this.rawMagnetometerDownsamplingPeriod, pabloConfig.rawMagnetometerDownsamplingPeriod) == 0) && (Double.compare(this.userAccelerationDownsamplingPeriod, pabloConfig.userAccelerationDownsamplingPeriod) == 0) && this.detectCrash == pabloConfig.detectCrash && this.detectCrashWithoutGps == pabloConfig.detectCrashWithoutGps && this.performDownsampling == pabloConfig.performDownsampling && this.enableExperimentalAlgorithms == pabloConfig.enableExperimentalAlgorithms;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Starts from the first period's hash times 31, then folds the remaining seven periods in
        // field order through DoubleHashUtil.combineDoubleHash with multiplier 31. Reordering
        // these lines changes every hash value.
        int hash = Double.hashCode(this.accelerometerDownsamplingPeriod) * 31;
        hash = DoubleHashUtil.combineDoubleHash(this.calibratedMagnetometerDownsamplingPeriod, hash, 31);
        hash = DoubleHashUtil.combineDoubleHash(this.gravityDownsamplingPeriod, hash, 31);
        hash = DoubleHashUtil.combineDoubleHash(this.gyroscopeDownsamplingPeriod, hash, 31);
        hash = DoubleHashUtil.combineDoubleHash(this.pressureDownsamplingPeriod, hash, 31);
        hash = DoubleHashUtil.combineDoubleHash(this.quaternionDownsamplingPeriod, hash, 31);
        hash = DoubleHashUtil.combineDoubleHash(this.rawMagnetometerDownsamplingPeriod, hash, 31);
        int result = DoubleHashUtil.combineDoubleHash(this.userAccelerationDownsamplingPeriod, hash, 31);

        // Each flag adds 1 or 0 to the running hash before it is multiplied by 31. For example,
        // with all four flags false the result is R * 31^4 + 1, where R is the folded period hash.
        // With only detectCrash true it is (R + 1) * 31^4 + 1.
        int flag = this.detectCrash ? 1 : 0;
        hash = (result + flag) * 31;

        flag = this.detectCrashWithoutGps ? 1 : 0;
        hash = (hash + flag) * 31;

        flag = this.performDownsampling ? 1 : 0;
        hash = (hash + flag) * 31;
        flag = this.enableExperimentalAlgorithms ? 1 : 0;
        // The trailing + 1 is the same for every instance, so it shifts all hashes equally and
        // never separates two configs.
        return (flag + hash) * 31 + 1;
    }

    @Override
    public final String toString() {
        // detectHardBrakes is printed as the literal true for every instance. It is not a field
        // and plays no part in equals or hashCode.
        return "PabloConfig(accelerometerDownsamplingPeriod=" + this.accelerometerDownsamplingPeriod + ", calibratedMagnetometerDownsamplingPeriod=" + this.calibratedMagnetometerDownsamplingPeriod + ", gravityDownsamplingPeriod=" + this.gravityDownsamplingPeriod + ", gyroscopeDownsamplingPeriod=" + this.gyroscopeDownsamplingPeriod + ", pressureDownsamplingPeriod=" + this.pressureDownsamplingPeriod + ", quaternionDownsamplingPeriod=" + this.quaternionDownsamplingPeriod + ", rawMagnetometerDownsamplingPeriod=" + this.rawMagnetometerDownsamplingPeriod + ", userAccelerationDownsamplingPeriod=" + this.userAccelerationDownsamplingPeriod + ", detectCrash=" + this.detectCrash + ", detectCrashWithoutGps=" + this.detectCrashWithoutGps + ", performDownsampling=" + this.performDownsampling + ", enableExperimentalAlgorithms=" + this.enableExperimentalAlgorithms + ", detectHardBrakes=" + true + ")";
    }
}
