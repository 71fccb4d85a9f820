package com.dratetec.mobilesdk.sensorengine.internal

import android.location.Location

/**
 * Wraps an Android Location. Every getter except getElapsedRealtimeNanos reads src directly.
 */
class AndroidLocation(src: Location) : LocationSample {
    val src: Location = src
    /**
     * Copied from src at construction. After that only setTime changes it.
     */
    private var elapsedRealtimeNanos: Long = this.src.elapsedRealtimeNanos

    /**
     * Altitude at this point, or 0.0 if not hasAltitude.
     */
    override val altitude: Double get() {
        return this.src.altitude
    }

    override val latitude: Double get() {
        return this.src.latitude
    }

    override val longitude: Double get() {
        return this.src.longitude
    }
    /**
     * For this location, should return provider.
     */
    override val provider: String? get() {
        return this.src.provider
    }

    /**
     * @return if current location has valid altitude or not
     */
    override val hasAltitude: Boolean get() {
        return this.src.hasAltitude()
    }

    override fun getElapsedRealtimeNanos(): Long {
        return this.elapsedRealtimeNanos
    }
    /**
     * Always src.time. setTime does not affect it.
     */
    override var time: Long get() {
        return this.src.time
    }
        set(timestamp) = updateTime(timestamp)

    override val hasSpeedAccuracy: Boolean get() = this.src.hasSpeedAccuracy()

    // Backed by whether the fix came from a mock provider.
    override val isFromMockProvider: Boolean get() {
        return this.src.isFromMockProvider
    }

    /**
     * @return the bearing accuracy of this point in degrees
     */
    override val bearingAccuracy: Float get() {
        return this.src.bearingAccuracyDegrees
    }

    /**
     * @return the bearing at this point, in degrees
     */
    override val bearing: Float get() {
        return this.src.bearing
    }

    /**
     * @return the speed accuracy of this point, in meters per second
     */
    override val speedAccuracy: Float get() {
        return this.src.speedAccuracyMetersPerSecond
    }

    /**
     * @return the vertical accuracy of this point in meters
     */
    override val verticalAccuracy: Float get() {
        return this.src.verticalAccuracyMeters
    }

    /**
     * @return the estimated horizontal accuracy of this point in meters
     */
    override val accuracy: Float get() {
        return this.src.accuracy
    }
    /**
     * @return the speed at this point in meters per second or 0.0 if not hasSpeed
     */
    override val speed: Float get() {
        return this.src.speed
    }

    override val hasAccuracy: Boolean get() {
        return this.src.hasAccuracy()
    }

    override val hasBearing: Boolean get() {
        return this.src.hasBearing()
    }

    override val hasSpeed: Boolean get() {
        return this.src.hasSpeed()
    }

    override val hasVerticalAccuracy: Boolean get() {
        return this.src.hasVerticalAccuracy()
    }

    // Backed by whether the fix carries a bearing accuracy.
    override val isComplete: Boolean get() {
        return this.src.hasBearingAccuracy()
    }

    /**
     * Only an AndroidLocation is accepted. Any other LocationSample throws IllegalStateException.
     */
    override fun distanceTo(location: LocationSample): Float {
        if(location !is AndroidLocation) {
            throw IllegalStateException("AndroidLocation can be compared only with AndroidLocation currently." +
                    "Mixed playback and normal mode is not supported."
            )
        }
        // Distance in meters as computed by Location.distanceTo.
        return this.src.distanceTo(location.src)
    }

    /**
     * Overwrites only the cached elapsed-realtime value. src and getTime stay unchanged.
     */
    private fun updateTime(timestamp: Long) {
        this.elapsedRealtimeNanos = timestamp
    }

    override fun toString(): String {
        return "AndroidLocation(src=" + src + ")"
    }

    /**
     * Hashes src alone, matching equals.
     */
    override fun hashCode(): Int {
        return this.src.hashCode()
    }

    /**
     * Equality depends only on src. Two wrappers of equal Locations are equal even if setTime gave
     * them different elapsed-realtime values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is AndroidLocation) {
            return false
        }

        if (this.src != other.src) {
            return false
        }
        return true
    }

}
