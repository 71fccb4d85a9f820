/*
 * A singleton function object that builds a new default Gson on each call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson

internal object GsonProvider2 : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
