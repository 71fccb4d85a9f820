/*
 * Adapts ActivityTransitionResult2 batches into UserActivityTransitionTuple values. Events with
 * batch size 0 or 1 become ENTER or EXIT tuples and all others are dropped. The kept tuples are
 * ordered by TupleTimestampComparator and logged, and only the last one reaches the delegate
 * collector.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.FlowCollector

internal class ActivityTransitionCollector(
    private val delegate: FlowCollector<UserActivityTransitionTuple>,
    private val flowFactory: UserActivityFlowFactory
) : FlowCollector<ActivityTransitionResult2> {
    override suspend fun emit(value: ActivityTransitionResult2) {
        val tuples = value.getTransitions().mapNotNull { event ->
            // 0 is an enter transition, 1 an exit transition
            when (event.getBatchSize()) {
                0 -> {
                    // The timestamp is read as nanoseconds and truncated to milliseconds, so
                    // 5_000_000_000 becomes 5000.
                    UserActivityTransitionTuple(
                        UserActivityTransitionType.ENTER,
                        flowFactory.userActivityConverter.toActivityType(event.getSampleCount()),
                        TimeUnit.NANOSECONDS.toMillis(event.getTimestampMillis())
                    )
                }
                1 -> {
                    UserActivityTransitionTuple(
                        UserActivityTransitionType.EXIT,
                        flowFactory.userActivityConverter.toActivityType(event.getSampleCount()),
                        TimeUnit.NANOSECONDS.toMillis(event.getTimestampMillis())
                    )
                }
                // Unknown or future transition
                else -> {
                    // mapNotNull removes these nulls, so unknown types never reach the sort or the
                    // delegate.
                    null
                }
            }
        }.sortedWith(TupleTimestampComparator())

        Logger.default.info(
            tuples::class.java.simpleName,
            "user activity transitions",
            mapOf(
                "transitions" to tuples.toString()
            ),
            null
        )

        // Only the last sorted tuple is forwarded. An empty batch emits nothing and leaves the
        // delegate untouched.
        tuples.lastOrNull()?.let { delegate.emit(it) }
    }
}
