package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A collector's configuration, as a configured state lists it: the [FlowConfig] a collector
 * observes with.
 */
typealias CollectorConfiguration = FlowConfig
