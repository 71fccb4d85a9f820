package com.dratetec.mobilesdk.crash.api.crashmanagement.model

/**
 * A crash position: the SDK's latitude/longitude pair.
 */
typealias LatLng = unnamed.LatLng2
