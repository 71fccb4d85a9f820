package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.TriggerEvent
import android.hardware.TriggerEventListener
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.ShadowSensorManager
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Robolectric's sensor manager with trigger sensors: its own shadow leaves requestTriggerSensor to
 * the framework's native event queue, which a test JVM lacks. A trigger sensor fires once and is
 * then disarmed, as on a device.
 */
@Implements(SensorManager::class)
class TriggerSensorManagerShadow : ShadowSensorManager() {
    val armed = mutableMapOf<TriggerEventListener, Sensor>()

    @Implementation
    protected fun requestTriggerSensor(listener: TriggerEventListener, sensor: Sensor): Boolean {
        armed[listener] = sensor
        return true
    }

    @Implementation
    protected fun cancelTriggerSensor(listener: TriggerEventListener, sensor: Sensor?): Boolean = armed.remove(listener) != null

    fun fire(timestamp: Long) {
        val (listener, sensor) = armed.entries.single()
        armed.remove(listener)
        val event = ReflectionHelpers.callConstructor(TriggerEvent::class.java, ClassParameter.from(Int::class.javaPrimitiveType, 1))
        event.timestamp = timestamp
        event.sensor = sensor
        listener.onTrigger(event)
    }
}

/**
 * The significant-motion collector on the device's trigger sensor: collecting it arms the
 * significant-motion sensor (the engine's trigger sensor wrapper), a trigger comes out as the
 * collector's significant-motion sample, the listener arms the sensor again, and the end of the
 * collection disarms it. The class has a Robolectric sandbox of its own (the package named below
 * holds no class): in a shared one, an earlier test's sensor manager kept Robolectric's own shadow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TriggerSensorManagerShadow::class], instrumentedPackages = ["significant.motion.sandbox"])
class SignificantMotionTriggerJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val sensorManager = context.getSystemService(SensorManager::class.java)!!
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun stopCollecting() = scope.cancel()

    @Test
    fun aSignificantMotionTriggerComesOutAsTheCollectorsSample() = runBlocking {
        val sensors = Shadow.extract<TriggerSensorManagerShadow>(sensorManager)
        val sensor = SensorBuilder.newBuilder().setType(Sensor.TYPE_SIGNIFICANT_MOTION).build()
        sensors.addSensor(sensor)
        val battery = object : SensorAvailability {
            override fun isAvailable() = true
            override fun getScore() = 0.8f
        }
        val engineClock = object : ClockSource {
            override val isServerTimeReady = true
            override fun clockMicros() = 1_600_000_123_000_000L
        }
        val collector = SensorCollector2(
            battery, TriggerSensorWrapperFactory(Provider { SensorFlowSource3(sensorManager) }).get(),
            testClock { 1_600_000_000_000L }, engineClock,
        )
        val samples = Channel<Any?>(Channel.UNLIMITED)
        val collecting = scope.launch { collector.observeFor(object : FlowConfig() {}).collect { samples.send(it) } }
        val listener = sensors.armed.keys.single()
        assertSame(sensor, sensors.armed[listener])
        // The collector announced its start first.
        assertTrue(samples.tryReceive().getOrNull() is HardwareSensorCollectorStartData)

        sensors.fire(42L)

        val sample = withTimeout(5_000) { samples.receive() } as SignificantMotionData
        assertEquals(42L, sample.timestamp)
        assertEquals(1_600_000_000_000L, sample.systemTimestamp)
        assertEquals(0.8f, sample.batteryLevel)
        assertSame(sensor, sensors.armed[listener])
        collecting.cancel()
        assertTrue(sensors.armed.isEmpty())
    }
}
