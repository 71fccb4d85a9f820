package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.Flow
import unnamed.b03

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
    override fun recordBicycleFlow(paused: Boolean): Flow<Any> {
        // Each call builds a new step bound to this wrapper, so returned flows never share a step
        // instance. The other two methods follow the same pattern.
        return b03.Q(delegate.recordBicycleFlow(paused), BicycleFlowPermissionStep(this, null))
    }

    /**
     * 包装 delegate 的数据流
     * @return 返回一个数据流
     */
    override fun samplingFlow(sensorFlags: Long): Flow<Any> {
        return b03.Q(delegate.samplingFlow(sensorFlags), SamplingFlowPermissionStep(this, null))
    }

    /**
     * 包装 delegate 的数据流
     * @return 返回一个数据流
     */
    override fun batchingFlow(unused: Long): Flow<Any> {
        return b03.Q(delegate.batchingFlow(unused), BatchingFlowPermissionStep(this, null))
    }
}
