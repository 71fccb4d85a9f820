/*
 * Supplies the SdkHandler from the shared holder's provider, read once at construction; a null
 * from get() makes checkNotNullFromProvides throw.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

class SdkHandlerFactory : wr2<SdkHandler> {
    private val sdkHandlerProvider = SdkHandlerProviderHolder.instance

    override fun get(): SdkHandler {
        return nz6.checkNotNullFromProvides(sdkHandlerProvider.get()) as SdkHandler
    }
}
