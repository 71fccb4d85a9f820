/*
 * Holds a model id and a download flag, and on invocation passes both to the saver's sensor flow
 * wrapper completion callback.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.CoroutineScope

internal class ModelDownloadCompletedLambda(
    private val wrapperHolder: ModelSaver,
    private val modelId: Int,
    private val downloaded: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        wrapperHolder.sensorFlowWrapper.onModelServiceDownloadCompleted(modelId, downloaded)
    }
}
