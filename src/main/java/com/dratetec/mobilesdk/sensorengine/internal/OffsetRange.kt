/*
 * Describes a span by its start offset, end offset and length.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface OffsetRange {
    val startOffset: Int
    val endOffset: Int
    val length: Int
}
