/*
 * Groups items from the upstream flow into batches and sends each non-empty batch to the producer
 * scope, in an endless loop. Each round races a timer of timeoutMillis against a job that receives
 * up to maxAttempts items. Whichever finishes first ends the round, both jobs are cancelled, and
 * whatever was received is sent. Example: with maxAttempts 3 and a 1000 ms timeout, two items in
 * one second send a batch of 2, while three items in 200 ms send a batch of 3 at once.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

@Suppress("TooGenericExceptionCaught")
internal class ParallelJobCollector(
    private val flow: Flow<List<SensorData>>,
    private val timeoutMillis: Long,
    private val maxAttempts: Int,
) {

    suspend operator fun invoke(scope: ProducerScope<List<List<SensorData>>>) {
        // buffer(0) makes the channel rendezvous, so upstream only advances while a batcher is
        // receiving.
        val batchByteArrays = flow.buffer(0).produceIn(scope)

        while (true) {
            val listOfByteArrays = mutableListOf<List<SensorData>>()
            val uploadTimer = scope.launch {
                delay(timeoutMillis)
            }

            // Fills the current batch with up to maxAttempts items from the channel
            val byteArrayBatcher = scope.launch {
                repeat(maxAttempts) {
                    listOfByteArrays.add(batchByteArrays.receive())
                }
            }

            try {
                // Waits until either the batch is full or the timer fires
                select<Unit> {
                    byteArrayBatcher.onJoin { }
                    uploadTimer.onJoin { }
                }
            } catch (cause: Throwable) {
                uploadTimer.cancel()
                byteArrayBatcher.cancel()
                throw cause
            }

            uploadTimer.cancel()
            // Joining guarantees the batcher no longer appends before the list is copied.
            byteArrayBatcher.cancelAndJoin()

            // A round where the timer fired with nothing received sends nothing.
            if (listOfByteArrays.isEmpty()) continue

            val bytes = listOfByteArrays.toList()
            scope.send(bytes)
        }
    }
}
