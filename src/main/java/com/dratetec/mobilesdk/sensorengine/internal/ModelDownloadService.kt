/*
 * Holds a Dagger Lazy handle to a model download API without resolving it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import dagger.Lazy

internal class ModelDownloadService(
    val modelDownloadApi: Lazy<*>
)
