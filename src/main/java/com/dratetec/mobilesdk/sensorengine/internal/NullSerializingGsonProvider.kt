/*
 * Dagger factory that builds a new Gson on each get call, configured to write null fields instead
 * of omitting them.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.internal.Preconditions
import dagger.internal.Factory

class NullSerializingGsonProvider : Factory<Gson> {
    override fun get(): Gson {
        return Preconditions.checkNotNullFromProvides(GsonBuilder().serializeNulls().create())
    }
}
