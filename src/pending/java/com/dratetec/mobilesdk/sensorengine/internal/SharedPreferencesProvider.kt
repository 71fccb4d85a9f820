package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.SharedPreferences
import dagger.internal.Factory
import unnamed.Preconditions

internal class SharedPreferencesProvider(
    private val contextProvider: Factory<Context>
) : Factory<SharedPreferences> {

    override fun get(): SharedPreferences {
        // Uses the application context, so every call opens the same named file whatever context
        // the factory supplies.
        return Preconditions.checkNotNullFromProvides(
            contextProvider.get().applicationContext.getSharedPreferences(
                "truemotion-recording.preferences",
                Context.MODE_PRIVATE
            )
        )
    }
}
