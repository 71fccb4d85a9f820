package unnamed

import kotlin.time.Duration

/**
 * Delays emission of values from the flow until the specified [timeoutMillis] has elapsed without a new
 * value being collected.
 *
 * If [timeoutMillis] milliseconds pass without another value from the upstream flow, the last collected value
 * is emitted downstream. The pending value is also emitted when the upstream flow completes.
 *
 * A zero [timeoutMillis] returns this flow unchanged.
 *
 * @throws IllegalArgumentException When [timeoutMillis] is negative.
 */
fun <T> Flow<T>.debounce(timeoutMillis: Long): Flow<T> {
    // Negative timeouts fail here, before any collection starts.
    require(timeoutMillis >= 0) { "Debounce timeout should not be negative" }
    // A zero timeout returns the same flow instance, not a wrapper.
    if (timeoutMillis == 0L) return this

    return debounceInternal { timeoutMillis }
}

/**
 * Debounces this flow with a timeout in milliseconds computed by [timeoutMillisSelector] for each value.
 *
 * If [timeoutMillisSelector] returns zero milliseconds, the value is emitted immediately without delay.
 *
 * @throws IllegalArgumentException When the value returned by [timeoutMillisSelector] for any value is negative.
 */
fun <T> Flow<T>.debounce(timeoutMillisSelector: (T) -> Long): Flow<T> = debounceInternal(timeoutMillisSelector)

/**
 * Same as [debounce] with a selector, with the timeout given as a [Duration].
 */
fun <T> Flow<T>.debounceDuration(timeoutSelector: (T) -> Duration): Flow<T> = debounceInternal { timeoutSelector(it).toDelayMillis() }

/**
 * Debounces a flow using per-event timeout derived from [timeoutMillisSelector].
 *
 * Implementation detail:
 * Upstream values are collected in a separate producer and passed through a channel, with nulls replaced
 * by the [NULL] marker.
 */
fun <T> Flow<T>.debounceInternal(timeoutMillisSelector: (T) -> Long): Flow<T> = createFlow { downstream ->
    val values = produce {
        // Nulls are sent as the NULL marker because a null lastValue means nothing is pending.
        collect { value ->
            send(value ?: NULL)
        }
    }

    //-- collect downstream --
    var lastValue: Any? = null

    // DONE is set only once the channel closes, which ends the loop.
    while (lastValue !== DONE) {
        var timeoutMillis = 0L

        // The timeout is read again from the pending value on each pass.
        if (lastValue != null) {
            timeoutMillis = timeoutMillisSelector((if (lastValue === NULL) null else lastValue) as T)
            require(timeoutMillis >= 0L) { "Debounce timeout should not be negative" }

            // - zero timeout means emit value without waiting for the next one
            if (timeoutMillis == 0L) {
                // After this emit, lastValue is null, so the select below has no timeout clause
                // and waits only for upstream.
                downstream.emit((if (lastValue === NULL) null else lastValue) as T)
                lastValue = null
            }
        }

        select<Unit> {
            // - timed out, flushing pending value
            if (lastValue != null) {
                // The timeout clause is added only while a value is pending.
                onTimeout(timeoutMillis) {
                    downstream.emit((if (lastValue === NULL) null else lastValue) as T)
                    lastValue = null
                }
            }

            // A failure with a null exception means upstream completed normally.
            values.onReceiveCatching { result ->
                result
                    .onSuccess { lastValue = it }
                    .onFailure { exception ->
                        exception?.let { throw it }

                        // upstream completed, emit pending value and exit the flow
                        if (lastValue != null) {
                            // The pending value is flushed before the flow completes.
                            downstream.emit((if (lastValue === NULL) null else lastValue) as T)
                        }
                        lastValue = DONE
                    }
            }
        }
    }
}
