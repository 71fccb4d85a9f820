/*
 * An empty abstract base class with no members and no behaviour.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class BaseSensorComponent {
}
