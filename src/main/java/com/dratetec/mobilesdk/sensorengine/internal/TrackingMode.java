/*
 * Enumerates three tracking modes; ordinals follow declaration order, B first.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public enum TrackingMode {
    B,
    DUAL,
    UNIFIED
}
