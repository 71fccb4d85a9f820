package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException

internal interface UriStreamOpener {

  /**
   * Callers must handle a null reader as well as both declared exceptions.
   */
  @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
  fun openUri(uri: Uri): RecordingReader?
}
