/*
 * Declares suspending operations that run a block over a file list, or clear files.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File

interface FileListProcessor {
    suspend fun <R> forEachFile(block: suspend (files: List<File>) -> R): R
    suspend fun <R> processFiles(block: suspend (files: List<File>) -> R): R
    suspend fun clearFiles()
}
