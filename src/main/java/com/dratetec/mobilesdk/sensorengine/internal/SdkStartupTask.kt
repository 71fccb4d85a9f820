package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.pm.PackageManager
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.withContext

class SdkStartupTask(
    internal val dispatcherProvider: DataFlowProvider,
    val sdkConfiguration: SdkConfiguration,
    internal val recordingManager: ModeStateHolder,
    val context: Context,
    val packageManager: PackageManager
) : SuspendableAction2 {
    /**
     * The task passes itself to SdkStartupCollector, giving the work access to the context,
     * configuration and package manager.
     */
    override suspend fun execute() {
        withContext(dispatcherProvider.eventFlow) { SdkStartupCollector(this@SdkStartupTask).invoke(this) }
    }
}
