/*
 * Each call returns the private app directory named by holder.dirName, which Context.getDir
 * creates if it is absent.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context.MODE_PRIVATE
import java.io.File

internal class StorageDirProvider(private val holder: ScopedFileStore) : () -> File {
    override fun invoke(): File = holder.context.getDir(holder.dirName, MODE_PRIVATE)
}
