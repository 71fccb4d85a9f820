/*
 * Deletes every listed file whose last-modified time, in whole epoch seconds, falls within the
 * inclusive range from startSeconds to endSeconds, logging each deletion under the owner's class
 * name.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File
import java.util.concurrent.TimeUnit

class TickFileCleaner(
    private val startSeconds: Long,
    private val endSeconds: Long,
    private val owner: TickOwner,
) {
    fun clean(filesList: List<File>) {
        val tickFiles = filesList.filter { file ->
            val epochSeconds = TimeUnit.MILLISECONDS.toSeconds(file.lastModified())
            // Both bounds are inclusive, and milliseconds are truncated: with a range of 100 to
            // 200, a time of 200999 ms gives 200 and is kept for deletion. A missing file reports
            // 0.
            startSeconds <= epochSeconds && epochSeconds <= endSeconds
        }
        for (tick in tickFiles) {
            SensorLogger.instance.debug(
                owner.javaClass.simpleName,
                "Dropping tick file",
                mapOf("name" to tick.name),
                null,
            )
            // The result of delete is not checked, so the log line appears even when the file
            // remains.
            tick.delete()
        }
    }
}
