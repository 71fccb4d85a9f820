/*
 * Immutable value holding the rules for a state timeout: a location accuracy limit in meters,
 * three reset flags, a required driving confidence and a timeout in seconds. The six-argument
 * constructor stores its values as given, and the mask form fills in defaults before calling it.
 * equals, hashCode and toString cover all six fields, so instances with equal fields behave as the
 * same key in hash maps.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class StateTimeoutConfiguration extends AbstractStateHolderBase {
    public final float locationAccuracyRequirementMeters;
    public final boolean resetOnAccurateLocation;
    public final boolean resetOnDrivingConfidence;
    public final boolean resetOnSignificantMotion;
    public final int requiredDrivingConfidence;
    public final long timeoutSeconds;

    // Arguments whose bit is set in mask are replaced by their defaults.
    public StateTimeoutConfiguration(float locationAccuracyRequirementMeters, boolean resetOnAccurateLocation, boolean resetOnSignificantMotion, long timeoutSeconds, int mask) {
        // Bits 1, 2, 8 and 32 swap in 50.0f, false, false and 30 seconds. resetOnDrivingConfidence
        // is always false here. requiredDrivingConfidence takes no argument: it is 60 when bit 16
        // is set and 0 otherwise. For example, mask 33 (bits 1 and 32) with 10f, true, true, 5
        // gives 50.0f, true, false, true, 0, 30.
        this((mask & 1) != 0 ? 50.0f : locationAccuracyRequirementMeters, (mask & 2) != 0 ? false : resetOnAccurateLocation, false, (mask & 8) != 0 ? false : resetOnSignificantMotion, (mask & 16) != 0 ? 60 : 0, (mask & 32) != 0 ? 30L : timeoutSeconds);
    }

    /** The Kotlin callers' form with every argument given. */
    public StateTimeoutConfiguration(float locationAccuracyRequirementMeters, boolean resetOnAccurateLocation, boolean resetOnSignificantMotion, long timeoutSeconds) {
        // With mask 0 every given value is kept, but resetOnDrivingConfidence is still false and
        // requiredDrivingConfidence still 0.
        this(locationAccuracyRequirementMeters, resetOnAccurateLocation, resetOnSignificantMotion, timeoutSeconds, 0);
    }

    public StateTimeoutConfiguration(float locationAccuracyRequirementMeters, boolean resetOnAccurateLocation, boolean resetOnDrivingConfidence, boolean resetOnSignificantMotion, int requiredDrivingConfidence, long timeoutSeconds) {
        super(0);
        this.locationAccuracyRequirementMeters = locationAccuracyRequirementMeters;
        this.resetOnAccurateLocation = resetOnAccurateLocation;
        this.resetOnDrivingConfidence = resetOnDrivingConfidence;
        this.resetOnSignificantMotion = resetOnSignificantMotion;
        this.requiredDrivingConfidence = requiredDrivingConfidence;
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StateTimeoutConfiguration)) {
            return false;
        }
        StateTimeoutConfiguration stateTimeoutConfiguration = (StateTimeoutConfiguration) other;
        // Float.compare rather than == makes NaN equal to itself and keeps 0.0f and -0.0f apart.
        // This matches Float.hashCode, so equal objects hash alike.
        return (Float.compare(this.locationAccuracyRequirementMeters, stateTimeoutConfiguration.locationAccuracyRequirementMeters) == 0 && this.resetOnAccurateLocation == stateTimeoutConfiguration.resetOnAccurateLocation && this.resetOnDrivingConfidence == stateTimeoutConfiguration.resetOnDrivingConfidence && this.resetOnSignificantMotion == stateTimeoutConfiguration.resetOnSignificantMotion && this.requiredDrivingConfidence == stateTimeoutConfiguration.requiredDrivingConfidence && this.timeoutSeconds == stateTimeoutConfiguration.timeoutSeconds) ? true : false;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a multiply-by-31 step, with true counting as 1 and false as
        // 0. The timeout is added last without a final multiply.
        int result = Float.hashCode(this.locationAccuracyRequirementMeters) * 31;
        result = (result + (this.resetOnAccurateLocation ? 1 : 0)) * 31;
        result = (result + (this.resetOnDrivingConfidence ? 1 : 0)) * 31;
        result = (result + (this.resetOnSignificantMotion ? 1 : 0)) * 31;
        result = (result + Integer.hashCode(this.requiredDrivingConfidence)) * 31;
        return Long.hashCode(this.timeoutSeconds) + result;
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder("StateTimeoutConfiguration(locationAccuracyRequirementMeters=").append(this.locationAccuracyRequirementMeters).append(", resetOnAccurateLocation=").append(this.resetOnAccurateLocation).append(", resetOnDrivingConfidence=").append(this.resetOnDrivingConfidence).append(", resetOnSignificantMotion=").append(this.resetOnSignificantMotion).append(", requiredDrivingConfidence=").append(this.requiredDrivingConfidence).append(", timeoutSeconds=");
        return append.append(this.timeoutSeconds).append(')').toString();
    }
}
