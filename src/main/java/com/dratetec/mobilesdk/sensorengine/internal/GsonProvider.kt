/*
 * Supplies a Gson that writes null fields instead of omitting them; checkNotNullFromProvides
 * throws if the provision returns null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Preconditions
import dagger.internal.Factory

class GsonProvider : Factory<Gson> {

    override fun get(): Gson {
        return Preconditions.checkNotNullFromProvides(GsonBuilder().serializeNulls().create()) as Gson
    }
}
