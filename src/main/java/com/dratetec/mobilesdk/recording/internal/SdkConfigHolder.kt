/*
 * Passes the session holder's state flow through unchanged as the effective configuration, so one
 * object serves as both EffectiveConfigSource and EffectiveConfigProvider.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import javax.inject.Inject
import unnamed.EffectiveConfigProvider
import unnamed.EffectiveConfigSource
import kotlinx.coroutines.flow.Flow
import unnamed.SdkConfiguration

internal class SdkConfigHolder @Inject constructor(sdkConfiguration: SessionStateHolder) :
    EffectiveConfigSource, EffectiveConfigProvider {

    override val effectiveConfig: Flow<SdkConfiguration> = sdkConfiguration.state
}
