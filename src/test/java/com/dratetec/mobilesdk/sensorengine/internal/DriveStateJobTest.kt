package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.AuxiliaryPhoneImpactDataTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import javax.inject.Provider
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The impact manager's drive state (RecordingStateHolder2, as its factories build it): it follows the
 * recorder's states, skipping the initial one, and holds a drive from the moment a driving state
 * arrives (its start on the engine clock) until a state that isn't driving; each phone impact's
 * auxiliary tuple carries the drive's age in seconds, none outside a drive.
 */
@RunWith(RobolectricTestRunner::class)
class DriveStateJobTest {
    private var nowMillis = 10_000L
    private val engineClock = object : ClockSource {
        override val isServerTimeReady = false
        override fun clockMicros() = nowMillis * 1_000
    }

    private fun state(driving: Boolean, reason: String) = engineState("s", driving, wakeful = false, foreground = false)
        .copy(stateConfigParams = SensorEngineInternalConfig(StateTransition(UbiDrivingState, reason, StateChange.NO_CHANGE)))

    @Suppress("UNCHECKED_CAST")
    @Test
    fun impactTuplesCarryTheAgeOfTheDriveInProgress() = runBlocking {
        val states = Channel<ConfiguredState>()
        val dispatchers = dispatchersOn(coroutineContext[ContinuationInterceptor] as CoroutineDispatcher)
        val driveState = DrivingStateProviderFactory(
            QuadDependencyFactory({ dispatchers }, { recorderOf(states.consumeAsFlow()) }, { engineClock }, { UuidGenerator() })
                as Provider<RecordingStateHolder2>,
        ).get()
        val tuples = mutableListOf<Tuple>()
        val tupleSink = object : TupleHandler {
            override suspend fun handleTuple(tuple: Tuple) { tuples += tuple }
        }
        val emitter = MultiSourceFactory({ driveState }, { engineClock }, { tupleSink }).get() as PhoneImpactReporter
        val following = launch { driveState.runSuspend() }
        suspend fun recorderState(driving: Boolean, reason: String = "test") {
            states.send(state(driving, reason))
            repeat(5) { yield() }
        }

        recorderState(driving = false, reason = "Initial State")
        assertNull(driveState.getFlow().value)
        emitter.emitTuple(1L)

        nowMillis = 20_000L
        recorderState(driving = true)
        val drive = driveState.getFlow().value as Driving
        assertEquals(20_000L, drive.startTimestamp)
        // A second driving state is the same drive.
        nowMillis = 145_900L
        recorderState(driving = true)
        assertEquals(drive, driveState.getFlow().value)
        emitter.emitTuple(2L)

        recorderState(driving = false)
        assertEquals(NoDrivingSession, driveState.getFlow().value)
        emitter.emitTuple(3L)
        following.cancel()

        assertEquals(
            listOf(AuxiliaryPhoneImpactDataTuple(null, 1L), AuxiliaryPhoneImpactDataTuple(125L, 2L), AuxiliaryPhoneImpactDataTuple(null, 3L)),
            tuples,
        )
        assertEquals(36, drive.driveId.length)
    }
}
