/*
 * Orders files by the timestamp that ExtendedSensorBundle.readTimestamp returns for each one.
 * Kotlin's compareValues ranks a null timestamp below any value, so files without a timestamp sort
 * first in ascending order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileTimestampComparator implements Comparator {
    public final ExtendedSensorBundle fileTimestampReader;

    public FileTimestampComparator(ExtendedSensorBundle fileTimestampReader) {
        this.fileTimestampReader = fileTimestampReader;
    }

    @Override
    public final int compare(Object first, Object second) {
        Long firstTimestamp = ExtendedSensorBundle.readTimestamp(fileTimestampReader, (File) first);
        return ComparisonsKt.compareValues(firstTimestamp, ExtendedSensorBundle.readTimestamp(fileTimestampReader, (File) second));
    }
}
