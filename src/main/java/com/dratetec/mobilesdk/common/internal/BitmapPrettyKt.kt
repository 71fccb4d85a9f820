package com.dratetec.mobilesdk.common.internal

import android.graphics.Bitmap

/**
 * Describes a [Bitmap] by its dimensions only, for log payloads.
 */
internal fun Bitmap.toDisplayString(): String = "Bitmap(${width}x${height})"
