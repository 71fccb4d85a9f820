/*
 * Value type carrying the single flag recordBicycleTrips on top of a FlowConfig built with 0.
 * Equality, hashing and the text form use only that flag.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class UserActivityTransitionTupleConfiguration extends FlowConfig {

    public final boolean recordBicycleTrips;

    public UserActivityTransitionTupleConfiguration(boolean recordBicycleTrips) {
        super(0);
        this.recordBicycleTrips = recordBicycleTrips;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserActivityTransitionTupleConfiguration)) {
            return false;
        }
        return this.recordBicycleTrips == ((UserActivityTransitionTupleConfiguration) obj).recordBicycleTrips;
    }

    @Override
    public final int hashCode() {
        // Hashes true to 1 and false to 0; the second branch only ever sees false, so it always
        // returns 0.
        boolean z = this.recordBicycleTrips;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "UserActivityTransitionTupleConfiguration(recordBicycleTrips=" + this.recordBicycleTrips + ")";
    }
}
