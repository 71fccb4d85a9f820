package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.uz2

interface PeriodicTicker {

    /**
     * The period is given in milliseconds, as the parameter name states. The flow's element type
     * is untyped.
     */
    fun createTicker(periodMs: Long): uz2<Any?>

}
