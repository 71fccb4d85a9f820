/*
 * Closed set of upload states: only Uploading carries a Uri, while Idle and Finished are
 * singletons.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

import android.net.Uri

public sealed class UploadState {
    public object Idle : UploadState()
    public class Uploading(public val uri: Uri): UploadState()
    public object Finished: UploadState()
}
