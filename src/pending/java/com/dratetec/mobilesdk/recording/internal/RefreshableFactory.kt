package com.dratetec.mobilesdk.recording.internal

import javax.inject.Provider
import kotlin.jvm.JvmStatic
import unnamed.Factory
import unnamed.Preconditions

internal class RefreshableFactory(
    private val provider: Provider<SensorRecordingStarter>,
) : Factory<Refreshable> {
    /**
     * Each call asks the provider for a starter, so reuse depends on that provider's scope.
     */
    override fun get(): Refreshable = provideRefreshable(provider.get())

    companion object {
        @JvmStatic
        fun create(provider: Provider<SensorRecordingStarter>): RefreshableFactory =
            RefreshableFactory(provider)

        @JvmStatic
        fun provideRefreshable(impl: SensorRecordingStarter): Refreshable =
            Preconditions.d(impl) as Refreshable
    }
}
