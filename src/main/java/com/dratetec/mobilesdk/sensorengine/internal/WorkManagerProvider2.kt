package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context

import androidx.localbroadcastmanager.content.LocalBroadcastManager as mi4
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class WorkManagerProvider2(private val contextProvider: wr2<*>) :
    wr2<Any> {
    override fun get(): Any {
        // contextProvider must yield a Context; anything else throws ClassCastException.
        val context = contextProvider.get() as Context
        val workManager = mi4.getInstance(context)
        return nz6.checkNotNullFromProvides(workManager)
    }
}
