/*
 * Orders File objects by the time ExtendedSensorBundle.resolveTime gives for each, working out
 * both times afresh on every comparison.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileTimeComparator implements Comparator {
    public final ExtendedSensorBundle resolver;

    public FileTimeComparator(ExtendedSensorBundle resolver) {
        this.resolver = resolver;
    }

    @Override
    public int compare(Object t1, Object t2) {
        File file1 = (File) t1;
        Long resolveTime1 = ExtendedSensorBundle.resolveTime(this.resolver, file1);
        File file2 = (File) t2;
        // compareValues places a null time before any non-null time and treats two nulls as equal.
        return ComparisonsKt.compareValues(resolveTime1, ExtendedSensorBundle.resolveTime(resolver, file2));
    }
}
