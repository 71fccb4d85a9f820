/*
 * Supplies the injected RecordingStateHolder2 as a SuspendableTask2 and throws through
 * checkNotNullFromProvides if the provider yields null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions

internal class DrivingStateProviderFactory(
    private val drivingStateProvider: Provider<RecordingStateHolder2>,
) : Provider<SuspendableTask2> {
    override fun get(): SuspendableTask2 {
        return Preconditions.checkNotNullFromProvides(drivingStateProvider.get())
    }
}
