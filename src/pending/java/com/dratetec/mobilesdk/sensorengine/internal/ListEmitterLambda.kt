/*
 * Passes a list of tick files to the owner's upload call and returns its result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ListEmitterLambda(private val owner: TickFilesUploader) {
    suspend operator fun invoke(list: List<TickFile>) = owner.uploadTickFiles(list)
}
