/*
 * Declares an empty abstract base type with no members.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public abstract class EmptyBase {}
