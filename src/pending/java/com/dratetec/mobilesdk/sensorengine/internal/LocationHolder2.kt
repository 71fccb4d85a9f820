package com.dratetec.mobilesdk.sensorengine.internal

class LocationHolder2 : LocationHolder {

    /**
     * Null until the first setLocation. Only the latest value is kept.
     */
    private var location: LocationSample? = null

    override fun getLocation(): LocationSample? = location

    override fun setLocation(location: LocationSample) {
        this.location = location
    }
}
