/*
 * Supplies a Play services ActivityRecognitionClient built from the Context that the injected
 * factory returns, and fails through Dagger's provides-method null check if getClient yields null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class ActivityRecognitionClientProvider(
    private val contextProvider: Factory<Context>,
) : Factory<ActivityRecognitionClient> {
    override fun get(): ActivityRecognitionClient {
        // Every get call asks for a client again; nothing is cached here.
        return Preconditions.checkNotNullFromProvides(
            ActivityRecognition.getClient(contextProvider.get()),
        ) as ActivityRecognitionClient
    }
}
