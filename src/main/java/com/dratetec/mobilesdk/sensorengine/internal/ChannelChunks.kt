package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.selects.onTimeout
import kotlinx.coroutines.selects.select

/**
 * The channel helpers DataStoreImpl calls (written from that call): `chunked(n).window(ms)` reads
 * the channel as lists of at most n items, each list closed early when ms milliseconds have passed
 * since its first item; `drainAll` takes what is left without waiting.
 */
internal class ChunkedChannel<T>(val channel: ReceiveChannel<T>, val size: Int)

internal fun <T> ReceiveChannel<T>.chunked(size: Int): ChunkedChannel<T> = ChunkedChannel(this, size)

@OptIn(ExperimentalCoroutinesApi::class)
internal fun <T> ChunkedChannel<T>.window(intervalMillis: Long): Flow<List<T>> = flow {
    while (true) {
        // The flow ends when the channel is closed and empty.
        val first = channel.receiveCatching().getOrNull() ?: break
        val chunk = mutableListOf<T>(first)
        val deadline = System.currentTimeMillis() + intervalMillis
        var open = true
        while (chunk.size < size) {
            val remaining = deadline - System.currentTimeMillis()
            if (remaining <= 0) break
            // A select clause takes an item or times out, never both, so no item is lost.
            val next = select<ChannelResult<T>?> {
                channel.onReceiveCatching { it }
                onTimeout(remaining) { null }
            } ?: break
            if (next.isClosed) {
                open = false
                break
            }
            chunk.add(next.getOrThrow())
        }
        emit(chunk)
        if (!open) break
    }
}

internal fun <T> ReceiveChannel<T>.drainAll(): List<T> {
    val items = ArrayList<T>()
    while (true) {
        items += tryReceive().getOrNull() ?: break
    }
    return items
}
