/*
 * Declares one method that supplies an Android Handler.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.os.Handler

interface HandlerProvider {
    fun handler(): Handler
}
