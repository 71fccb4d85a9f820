package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticEvent
import com.dratetec.mobilesdk.sensorengineinterface.internal.ExternalDiagnosticListener
import javax.inject.Provider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A Dispatch implementation which dispatches input to the underlying [currentSink]. Clients can
 * dispatch to any sink and change the current sink using the [dispatch] method.
 *
 */
class SinkRouter constructor(
    private val bufferingSink: Provider<ExternalDiagnosticListener>,
    private val eventDataSink: Provider<ExternalDiagnosticListener>,
    private val tickSink: Provider<ExternalDiagnosticListener>,
    private val dualSink: Provider<ExternalDiagnosticListener>,
) : ExternalDiagnosticListener, TargetDispatcher {

    /**
     * Guards currentSink, so events never reach a sink in the middle of a swap and two swaps never
     * interleave.
     */
    private val mutex = Mutex()

    /**
     * Current sink to dispatch to.
     *
     */
    private var currentSink: ExternalDiagnosticListener = bufferingSink.get()

    /**
     * Dispatches input to the [currentSink] of the dispatcher.
     *
     * @param event The input to dispatch.
     */
    override suspend fun onEvent(event: ExternalDiagnosticEvent) {
        // Delivery happens under the lock, so a slow sink also delays dispatch and other events.
        mutex.withLock {
            currentSink.onEvent(event)
        }
    }

    /**
     * Changes the current dispatch target, first writing the current sink into the new one when
     * the current sink is a [SinkWriter].
     *
     * @param target The new sink to dispatch input to.
     */
    override suspend fun dispatch(target: ExternalDiagnosticTarget) {
        mutex.withLock {
            // The when covers every target, so a new target needs a branch here.
            val provider: Provider<ExternalDiagnosticListener> = when (target) {
                ExternalDiagnosticTarget.BUFFER -> bufferingSink
                ExternalDiagnosticTarget.EVENT_ONLY -> eventDataSink
                ExternalDiagnosticTarget.TICK_ONLY -> tickSink
                ExternalDiagnosticTarget.BOTH -> dualSink
            }
            // get() is called on every dispatch, even when the target matches the current one.
            val newSink = provider.get()

            (currentSink as? SinkWriter)?.flushTo(newSink)

            // The swap happens only after writeTo returns. Events arriving meanwhile wait on the
            // lock rather than reaching either sink.
            currentSink = newSink
        }
    }
}
