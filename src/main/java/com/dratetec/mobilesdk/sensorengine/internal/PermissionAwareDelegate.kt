package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart
import com.dratetec.mobilesdk.sensorengine.internal.SamplingFlowSource as RecorderConfig

/**
 * 装饰器类，包装 delegate 提供的数据流
 */
class PermissionAwareDelegate(
    @JvmField val delegate: RecorderConfig,
    @JvmField val buildMaster: SensorConfig,
    @JvmField val permissionWatcher: PermissionRequester
) : RecorderConfig {

    /**
     * 包装 delegate 的数据流
     * @return 返回一个数据流
     */
    override fun recordBicycleFlow(paused: Boolean): Flow<*> {
        // Each call builds a new step bound to this wrapper, so returned flows never share a step
        // instance. The other two methods follow the same pattern.
        return delegate.recordBicycleFlow(paused).onStart { requestActivityRecognitionPermission() }
    }

    /**
     * 包装 delegate 的数据流
     * @return 返回一个数据流
     */
    override fun samplingFlow(sensorFlags: Long): Flow<*> {
        return delegate.samplingFlow(sensorFlags).onStart { requestActivityRecognitionPermission() }
    }

    /**
     * 包装 delegate 的数据流
     * @return 返回一个数据流
     */
    override fun batchingFlow(unused: Long): Flow<*> {
        return delegate.batchingFlow(unused).onStart { requestActivityRecognitionPermission() }
    }

    /**
     * The source form of the lowered steps ActivityRecognitionPermissionRequest(2, 3): waits for the
     * activity-recognition permission, the platform's where the device has it (Android 10+, the
     * config's isPaused, as ActivityTransitionManager reads it), else Play services'.
     */
    private suspend fun requestActivityRecognitionPermission() {
        permissionWatcher.requestPermissions(
            listOf(
                if (buildMaster.isPaused) Manifest.permission.ACTIVITY_RECOGNITION
                else "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
            )
        )
    }
}
