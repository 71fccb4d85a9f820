/*
 * Interface that opens the content behind a Uri and returns it as a RecordingReader.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException

interface UriStreamOpener {

  /**
   * Callers must handle both declared exceptions.
   */
  @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
  fun openUri(uri: Uri): RecordingReader
}
