/*
 * Supplies an UploadContext on demand; each implementation decides how that context is built.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadContext

interface UploadContextProvider {
    fun getUploadContext(): UploadContext
}
