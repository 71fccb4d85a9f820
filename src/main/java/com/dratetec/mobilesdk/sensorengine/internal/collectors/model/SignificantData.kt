package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * Base of the data that marks a significant moment of a drive (state changes, infractions, state
 * timeouts) rather than a raw sample.
 */
abstract class SignificantData : BaseData()
