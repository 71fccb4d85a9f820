/*
 * Holds the latest LocationSample in memory; it is null until one is set.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class LocationHolder2 : LocationHolder {

    override var location: LocationSample? = null
}
