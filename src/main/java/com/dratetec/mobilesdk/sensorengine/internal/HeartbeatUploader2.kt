package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper
import java.net.SocketTimeoutException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class HeartbeatUploader2(
    private val dispatcherProvider: DataFlowProvider,
    internal val heartbeatRepository: HeartbeatStore,
    private val heartbeatUploaderService: HeartbeatWriter,
    private val networkErrorExtractor: ErrorMapper
) : Flushable {

    /**
     * Serializes flushes within this instance, so overlapping execute calls never upload the same
     * pages at the same time.
     */
    internal val mutex = Mutex()

    override suspend fun execute() {
        withContext(dispatcherProvider.locationFlow) { HeartbeatUploadLambda(this@HeartbeatUploader2).run(this) }
    }

    internal suspend fun uploadHeartbeats(heartbeats: List<HeartbeatData>) {

        SensorLogger.instance.debug(
            this::class.java.simpleName,
            "Uploading heartbeats.",
            mapOf("numHeartbeats" to heartbeats.size.toString())
        )

        try {
            heartbeatUploaderService.saveHeartbeats(heartbeats)
            // Reached only when the upload did not throw.
            heartbeatRepository.saveHeartbeats(heartbeats)
        } catch (ite: SocketTimeoutException) {
            // A timeout is logged but not rethrown. This page does not reach the repository, and
            // the loop goes on to the next page.
            SensorLogger.instance.warning(
                this::class.java.simpleName,
                "Retryable heartbeat upload failure.",
                heartbeatMetadata,
                ite
            )
        } catch (t: Throwable) {
            // The mapped code decides the outcome. Server errors rethrow, client errors count as
            // handled, and any other code rethrows.
            val sdkError = networkErrorExtractor.mapError(t)

            when (sdkError.httpCode) {
                in HttpStatusRanges.serverErrorCodes -> {
                    SensorLogger.instance.warning(
                        this::class.java.simpleName,
                        "Retryable heartbeat upload failure.",
                        heartbeatMetadata,
                        t
                    )
                    // Throw so we can retry.
                    throw t
                }
                in HttpStatusRanges.clientErrorCodes -> {
                    // This was a client error and it's not retryable.
                    SensorLogger.instance.error(
                        this::class.java.simpleName,
                        "Heartbeat upload failure.",
                        heartbeatMetadata,
                        t
                    )
                    // This is handled like a success: the page goes to the repository and the loop
                    // continues.
                    heartbeatRepository.saveHeartbeats(heartbeats)
                }
                else -> {
                    // For other cases assume it is retryable and throw.
                    SensorLogger.instance.error(
                        this::class.java.simpleName,
                        "Retryable heartbeat upload failure.",
                        heartbeatMetadata,
                        t
                    )
                    throw t
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every log call in this class.
         */
        private val heartbeatMetadata = mapOf("data_type" to "HeartbeatData")
    }
}
