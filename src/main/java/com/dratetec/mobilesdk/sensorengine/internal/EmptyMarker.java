/*
 * Declares an empty final class with no fields or methods.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class EmptyMarker {
}
