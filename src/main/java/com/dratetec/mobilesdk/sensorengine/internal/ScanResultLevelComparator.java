/*
 * Orders Wi-Fi scan results by signal level, strongest first.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.net.wifi.ScanResult;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ScanResultLevelComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        ScanResult result1 = (ScanResult) a;
        ScanResult result2 = (ScanResult) b;
        // The arguments are swapped to sort in descending order, so for levels -40 and -70, -40
        // comes first.
        return ComparisonsKt.compareValues(result2.level, result1.level);
    }
}
