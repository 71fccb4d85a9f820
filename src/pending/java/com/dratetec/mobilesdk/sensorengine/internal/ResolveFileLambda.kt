package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File

/**
 * Resolves [fileName] inside the directory of [directoryProvider].
 */
internal class ResolveFileLambda(private val directoryProvider: ScopedFileStore, private val fileName: String) {
    operator fun invoke(): File {
        // The directory is read on every call, not once at construction.
        return File(directoryProvider.getDirectory(), fileName)
    }
}
