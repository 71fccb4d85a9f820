/*
 * Value type wrapping one flag, with equality, hash and text that depend only on that flag.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class LocationRequest2 {
    public final boolean isLocationRequested;

    public LocationRequest2(boolean isLocationRequested) {
        this.isLocationRequested = isLocationRequested;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any object that is not a LocationRequest2, including null, is unequal.
        return !(other instanceof LocationRequest2) ? false : this.isLocationRequested == ((LocationRequest2) other).isLocationRequested;
    }

    public final int hashCode() {
        boolean value = this.isLocationRequested;
        // true hashes to 1 and false to 0, so equal objects share a hash.
        return value ? 1 : value ? 1 : 0;
    }

    public final String toString() {
        // The text reads LocationRequest, not the class name.
        return "LocationRequest(isLocationRequested=" + this.isLocationRequested + ")";
    }
}
