package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context

import unnamed.mi4
import unnamed.nz6
import unnamed.wr2

internal class WorkManagerProvider2(private val contextProvider: wr2) :
    wr2 {
    override fun get(): Any {
        // contextProvider must yield a Context; anything else throws ClassCastException.
        val context = contextProvider.get() as Context
        val workManager = mi4.b(context)
        return nz6.d(workManager)
    }
}
