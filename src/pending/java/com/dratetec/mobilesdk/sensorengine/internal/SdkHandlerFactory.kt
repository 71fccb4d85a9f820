package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.nz6
import unnamed.wr2

class SdkHandlerFactory : wr2 {
    /**
     * The holder instance is read once, at construction, not on each get().
     */
    private val sdkHandlerProvider = SdkHandlerProviderHolder.instance

    override fun get(): SdkHandler {
        return nz6.d(sdkHandlerProvider.get()) as SdkHandler
    }
}
