package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/** Data that records the tracking state it was collected in. */
interface PersistsState {
    var trackingState: String
}
