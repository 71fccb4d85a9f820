/*
 * Merges locally loaded parameters, remote session state and explicit overrides into one shared
 * stream of key-value maps. When any source emits, the merge is recomputed, identical results are
 * dropped, and the latest map is replayed to new subscribers. The upstream sources are collected
 * only while someone subscribes.
 */
package com.dratetec.mobilesdk.core.internal.sdkconfiguration

import com.dratetec.mobilesdk.core.internal.ConfigurationProvider
import com.dratetec.mobilesdk.core.internal.ParamsSource
import com.dratetec.mobilesdk.core.internal.SessionStateHolder
import com.dratetec.mobilesdk.core.internal.SessionStateSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

@Singleton
internal class MergedSdkConfiguration @Inject constructor(
    private val remoteRepository: SessionStateSource,
    private val localConfigurationProvider: ParamsSource,
    private val sdkConfigurationOverrides: ConfigurationProvider,
    scope: CoroutineScope
) : SessionStateHolder {
    // Local values are overridden by remote ones, and explicit overrides win over both.
    private val configFlow = combine(
        flow { emit(localConfigurationProvider.loadParameters()) },
        sdkConfigurationOverrides.getOverrides(),
        remoteRepository.state
    ) { local, overrides, remote ->
        local + remote + overrides
    }.distinctUntilChanged().shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)


    /**
     * Combine waits for all three sources to emit once. For example, local {a=1}, remote {a=2} and
     * overrides {} yield {a=2}.
     */
    override val state: SharedFlow<Map<String, Any>> get() = configFlow

    /**
     * Only refreshes the remote source; local parameters and overrides stay as they are.
     */
    override suspend fun reset() {
        remoteRepository.refresh()
    }

    /**
     * The string is forwarded without being parsed here.
     */
    override fun setOverrides(overrides: String) {
        sdkConfigurationOverrides.setOverrides(overrides)
    }

}
