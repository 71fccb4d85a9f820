package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.pm.PackageManager
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import unnamed.CoroutineLauncher

class SdkStartupTask(
    val dispatcherProvider: DataFlowProvider,
    val sdkConfiguration: SdkConfiguration,
    val recordingManager: ModeStateHolder,
    val context: Context,
    val packageManager: PackageManager
) : SuspendableAction2 {
    /**
     * The task passes itself to SdkStartupWork, giving the work access to the context,
     * configuration and package manager.
     */
    override suspend fun run() {
        CoroutineLauncher.g(dispatcherProvider.eventFlow, SdkStartupWork(this, null))
    }
}
