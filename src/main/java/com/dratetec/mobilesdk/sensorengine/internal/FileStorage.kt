/*
 * Declares file listing, creation by name and single-file access for storage.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File

interface FileStorage {
     suspend fun listFiles(): List<File>
     suspend fun createFile(filename: String): File
     fun getFile(): File
}
