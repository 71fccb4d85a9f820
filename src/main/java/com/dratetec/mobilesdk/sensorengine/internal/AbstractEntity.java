/*
 * Empty abstract base type with no fields or methods.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractEntity {
}
