/*
 * An empty abstract base with no members, so subclasses inherit nothing beyond Object.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class AbstractPlaceholder {}
