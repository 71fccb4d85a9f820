/*
 * Supplies a Gson that writes null fields as JSON null rather than leaving them out.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.GsonBuilder

import dagger.internal.Preconditions
import dagger.internal.Factory

class GsonProvider3 : Factory<Any> {
    override fun get(): Any {
        val gson =
            GsonBuilder()
                .serializeNulls()
                .create()

        return Preconditions.checkNotNullFromProvides(gson)
    }
}
