/*
 * Sorts files by the timestamp ExtendedSensorBundle.getFileTimestamp reports for each one under
 * the given owner. It calls that method for both files on every comparison.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders files by the timestamp their owner reports for them
 */
public final class FileTimestampComparator2
        implements Comparator<File> {

    public final ExtendedSensorBundle owner;

    public FileTimestampComparator2(ExtendedSensorBundle owner) {
        super();
        this.owner = owner;
    }

    @Override
    public int compare(File a, File b) {
        Long timestampA = ExtendedSensorBundle.getFileTimestamp(this.owner, a);
        Long timestampB = ExtendedSensorBundle.getFileTimestamp(this.owner, b);

        // Kotlin's compareValues puts a null timestamp before any non-null one and treats two
        // nulls as equal.
        return ComparisonsKt.compareValues(timestampA, timestampB);
    }
}
