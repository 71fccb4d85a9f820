package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import unnamed.nz6
import unnamed.wr2

internal class ActivityRecognitionClientProvider(
    private val contextProvider: wr2<Context>,
) : wr2<ActivityRecognitionClient> {
    /**
     * Asks ActivityRecognition for a client on every call, using the context provider's current
     * value.
     */
    override fun get(): ActivityRecognitionClient {
        return nz6.d(
            ActivityRecognition.getClient(contextProvider.get()),
        ) as ActivityRecognitionClient
    }
}
