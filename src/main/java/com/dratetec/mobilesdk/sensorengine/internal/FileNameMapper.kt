/*
 * Turns a File into its name with only the last extension removed, usable as a (File) -> String
 * function.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.File

internal object FileNameMapper : Function1<File, String> {
    /**
     * eg. "apples_oranges.txt" -> "apples_oranges"
     */
    override fun invoke(file: File): String {
        return file.nameWithoutExtension
    }
}
