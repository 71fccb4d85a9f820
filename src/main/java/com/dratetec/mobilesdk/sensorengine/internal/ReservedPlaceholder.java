/*
 * Empty final class that declares no fields, methods or state.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ReservedPlaceholder {
}
