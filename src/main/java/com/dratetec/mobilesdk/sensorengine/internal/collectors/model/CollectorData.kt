package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/** Data about a collector itself (started, stopped, failed) rather than what it collected. */
interface CollectorData
