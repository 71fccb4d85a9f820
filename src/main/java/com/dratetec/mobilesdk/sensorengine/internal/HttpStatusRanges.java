/*
 * Two inclusive IntRange constants: 400 through 499 for client errors and 500 through 599 for
 * server errors.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.ranges.IntRange;

public abstract class HttpStatusRanges {
    public static final IntRange clientErrorCodes = new IntRange(400, 499);
    public static final IntRange serverErrorCodes = new IntRange(500, 599);
}
