/*
 * Accepts a file when its lastModified lies in modifiedRange, or else when its name without
 * extension parses as seconds whose millisecond value lies in nameTimeRange.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File
import java.util.concurrent.TimeUnit

internal class FileTimeRangeFilter(
  private val modifiedRange: LongRange,
  private val nameTimeRange: LongRange,
  private val `this$0`: TickFilePurger2,
) : (File) -> Boolean {
  override fun invoke(file: File): Boolean {
    val first = this.modifiedRange.first
    val last = this.modifiedRange.last
    val lastModified = file.lastModified()
    return if (first > lastModified || lastModified > last) {
      // Fall back to the epoch seconds encoded in the file name.
      val seconds = file.nameWithoutExtension.toLongOrNull()
      // A name such as 120.tmp gives 120000 ms; a non-numeric name rejects the file.
      val nameTime = if (seconds != null) TimeUnit.SECONDS.toMillis(seconds) else null
      nameTime != null && this.nameTimeRange.contains(nameTime)
    } else {
      true
    }
  }
}
