package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A model download that did not succeed (written from its caller, [ModelDownloadJob]): the server
 * has no such model (a client error status), or the download failed otherwise.
 */
internal sealed class ModelDownloadError : BaseSensorHolder() {
    object NotFoundError : ModelDownloadError()

    object DownloadError : ModelDownloadError()
}
