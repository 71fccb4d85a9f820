/*
 * Final RetryPolicy subtype that adds no members and takes all its behavior from RetryPolicy.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class DefaultImplementation extends RetryPolicy {
}
