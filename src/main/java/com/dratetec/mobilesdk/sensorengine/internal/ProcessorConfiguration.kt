package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A processor's configuration, as a configured state lists it: the state factories build these
 * sets from [AbstractStateHolderBase]s.
 */
typealias ProcessorConfiguration = AbstractStateHolderBase
