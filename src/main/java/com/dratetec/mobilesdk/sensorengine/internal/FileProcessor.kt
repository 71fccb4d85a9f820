/*
 * Contract for a suspending step that processes one File.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File

interface FileProcessor {

    suspend fun processFile(file: File)
}
