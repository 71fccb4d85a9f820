/*
 * Orders UserActivityTransitionTuple elements by elapsed real time, earliest first.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.UserActivityTransitionTuple;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class TupleTimestampComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t1, T t2) {
        // An element of any other type throws ClassCastException. compareValues puts a null time
        // before any non-null one.
        return ComparisonsKt.compareValues(
                ((UserActivityTransitionTuple) t1).getElapsedRealTime(),
                ((UserActivityTransitionTuple) t2).getElapsedRealTime()
        );
    }
}
