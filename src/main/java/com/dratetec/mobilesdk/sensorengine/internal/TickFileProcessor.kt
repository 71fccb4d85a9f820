/*
 * Contract for suspending processing of tick files that returns a list of files.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File

interface TickFileProcessor {

    suspend fun processTickFiles(tickFileList: List<File>): List<File>
}
