package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A collector's configuration, as a configured state lists it: the state factories build these
 * sets from [FlowConfig]s.
 */
typealias CollectorConfiguration = FlowConfig
