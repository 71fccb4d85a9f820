/*
 * Gives access to one ProcessExitDetail through a single getter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface ProcessExitDetailHolder {
    fun getProvider(): ProcessExitDetail
}
