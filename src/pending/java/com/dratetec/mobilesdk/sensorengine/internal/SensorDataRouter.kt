package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.LocationTuple

import javax.inject.Provider

import kotlin.Lazy

import unnamed.ki1

/**
 * Passes sensor samples through unchanged, also forwarding the known sample types to the
 * StateStore.
 */
class SensorDataRouter(
	coroutineScope: ki1,
	val sensorFlowWrapperProvider: Provider<Any?>,
) : AbstractStateHolder(coroutineScope, 0) {

	/**
	 * The StateStore is resolved when the first known sample arrives, not at construction.
	 */
	private val sensorFlowWrapper: Lazy<StateStore> =
		lazy(LazyStateGetter(this))


	override fun process(state: AbstractStateHolderBase, data: BaseData, continuation: EmitContinuation27): BaseData {
		// Any type not listed here is returned without being forwarded. A new sample type needs
		// its own branch.
		when (data) {
			is LocationTuple -> getSensorFlowWrapper().a(data)
			is QuaternionData -> getSensorFlowWrapper().a(data)
			is UserAccelerationData -> getSensorFlowWrapper().a(data)
			is GyroscopeData -> getSensorFlowWrapper().a(data)
			is MagnetometerData -> getSensorFlowWrapper().a(data)
			is PressureData -> getSensorFlowWrapper().a(data)
			is AccelerometerData -> getSensorFlowWrapper().a(data)
			else -> {}
		}
		// The input is always returned unchanged, whether or not it was forwarded.
		return data
	}

	fun getSensorFlowWrapper(): StateStore {
		return sensorFlowWrapper.value
	}
}
