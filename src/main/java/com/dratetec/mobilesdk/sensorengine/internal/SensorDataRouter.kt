/*
 * Acts as a processing stage that hands each incoming sensor sample to the matching handler on a
 * StateStore, then passes the sample on unchanged. The StateStore comes from the lazy delegate on
 * the first call to getSensorFlowWrapper, not at construction.
 */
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

import kotlinx.coroutines.CoroutineScope

class SensorDataRouter(
	coroutineScope: CoroutineScope,
	val sensorFlowWrapperProvider: Provider<StateStore>,
) : AbstractStateHolder(coroutineScope, 0) {

	/**
	 * Kotlin's lazy with only an initializer uses synchronized mode, so concurrent first calls
	 * build the StateStore once.
	 */
	private val sensorFlowWrapper: Lazy<StateStore> =
		lazy(LazyStateGetter(this))


	override suspend fun process(state: AbstractStateHolderBase, data: BaseData): BaseData {
		when (data) {
			is LocationTuple -> getSensorFlowWrapper().onLocationTuple(data)
			is QuaternionData -> getSensorFlowWrapper().onQuaternionData(data)
			is UserAccelerationData -> getSensorFlowWrapper().onUserAccelerationData(data)
			is GyroscopeData -> getSensorFlowWrapper().onGyroscopeData(data)
			is MagnetometerData -> getSensorFlowWrapper().onMagnetometerData(data)
			is PressureData -> getSensorFlowWrapper().onPressureData(data)
			is AccelerometerData -> getSensorFlowWrapper().onAccelerometerData(data)
			else -> {}
		}
		// Every type, including ones with no handler, returns the same object, so routing never
		// filters or replaces samples.
		return data
	}

	fun getSensorFlowWrapper(): StateStore {
		return sensorFlowWrapper.value
	}
}
