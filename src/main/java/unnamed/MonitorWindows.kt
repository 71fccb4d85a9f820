package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The windows the drive detector's monitors read their events in.
 */

/** The fixes a coarse speed reading rests on. */
typealias RoughEvents = List<LocationEvent>

/**
 * After every [step] values, the last [size] values (fewer until [size] have come), oldest first.
 */
fun <T> Flow<T>.windowed(size: Int, step: Int): Flow<List<T>> = flow {
    val window = ArrayDeque<T>(size)
    var count = 0
    collect {
        if (window.size == size) window.removeFirst()
        window.addLast(it)
        if (++count % step == 0) emit(window.toList())
    }
}

/**
 * After every event, the events less than [duration] older than it, oldest first.
 */
fun <T : Event> Flow<T>.windowed(duration: Duration): Flow<List<T>> = flow {
    val window = ArrayDeque<T>()
    collect { event ->
        window.addLast(event)
        while (event.time.elapsedSince(window.first().time) >= duration) window.removeFirst()
        emit(window.toList())
    }
}

/** The events of the last [windowMs], as [windowed]. */
fun <T : Event> Flow<T>.movingWindow(windowMs: Duration): Flow<List<T>> = windowed(duration = windowMs)

/**
 * After every event, [accumulate]'s list of the kept events and the new one, cut to the last
 * [windowSize] events, none older than [maxAge] before the newest.
 */
fun <T : Event> Flow<T>.windowedScan(
    windowSize: Int,
    maxAge: Duration,
    accumulate: (List<T>, T) -> List<T>,
): Flow<List<T>> = flow {
    var window = emptyList<T>()
    collect { event ->
        window = accumulate(window, event)
            .takeLast(windowSize)
            .filter { event.time.elapsedSince(it.time) <= maxAge }
        emit(window)
    }
}

/**
 * Drops the fix before the newest when the newest came less than [settle] after it, so that no
 * speed is read over a gap too short to measure.
 */
fun RoughEvents.trim(settle: Duration): RoughEvents =
    if (size >= 2 && last().time.elapsedSince(this[size - 2].time) < settle) minus(this[size - 2]) else this

/**
 * The activity results at least [minSpacing] apart (the first of each closer run), oldest first.
 */
fun List<ActivityEvent>.sampleVehicleSpeed(minSpacing: Duration): List<ActivityEvent> =
    fold(emptyList()) { kept, event ->
        if (kept.isEmpty() || event.time.elapsedSince(kept.last().time) >= minSpacing) kept + event else kept
    }
