package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/**
 * Common base of the rows the collectors emit (sensor samples, locations, tuples, heartbeats).
 */
abstract class BaseData
