/*
 * Declares an empty abstract base with no fields or methods.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class EmptyAbstractBaseA {
}
