/*
 * Saves a PDF, either decoded from an inline base64 data URI or downloaded over HTTP with any
 * WebView cookies for that URL, into a subdirectory of the app's internal files directory, then
 * asks another app to show it. saveAndOpen is the entry point. It launches a coroutine on the
 * activity's lifecycleScope, runs the work through RetryHelper and picks a branch by the data
 * prefix. Each branch does its disk and network work on dispatchers.io and then calls openFile.
 * Every target path goes through resolveFile, which rejects names that resolve outside their base
 * directory.
 */
package unnamed

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.CookieManager

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PdfFileOpener @Inject constructor(
  private val cookieManager: CookieManager,
  private val application: Application,
  private val dispatchers: CoroutineDispatchers,
) {

  fun hasActivityFor(intent: Intent, activity: BaseActivity): Boolean =
    intent.resolveActivity(activity.packageManager) != null

  fun getBufferedInputStream(connection: HttpURLConnection): BufferedInputStream =
    connection.inputStream.buffered()

  /**
   * The directory name is checked the same way as file names, here against filesDir.
   */
  fun resolveFilesSubdir(directoryName: String): File =
    application.filesDir.resolveFile(directoryName)

  /**
   * Both paths are canonicalized, so ".." segments and symlinks are resolved before comparing. For
   * example, base /data/files/pdfs with name "../x.pdf" becomes /data/files/x.pdf and throws. The
   * trailing separator stops a sibling such as /data/files/pdfs2 from passing the prefix test.
   */
  fun File.resolveFile(saveAsFilename: String): File {
    val file = File(this, saveAsFilename)
    val basePath = canonicalPath
    val filePath = file.canonicalPath
    if (filePath != basePath && !filePath.startsWith(basePath + File.separator)) {
      throw IllegalArgumentException("Path resolves outside of $basePath")
    }
    return file
  }

  fun File.openOutputStream(): FileOutputStream =
    outputStream()

  suspend fun getFileFromBase64String(
    data: String,
    directoryName: String,
    saveAsFilename: String
  ): File =
    coroutineScope {
      withContext(dispatchers.io) {
        val dir = resolveFilesSubdir(directoryName)
        // mkdir runs once inside takeIf and creates only the last path segment. A false result is
        // only logged and execution continues, so a still-missing directory makes the write below
        // fail instead.
        if (!dir.exists()) {
          dir
            .takeIf { !it.mkdir() }
            ?.also {
              Logger.logError(
                e = Exception("Failed to create directory"),
                params = AnalyticsParams.builder()
                  .put("dir", dir.toString())
                  .build()
              )
            }
        }

        // The whole decoded array is held in memory before writing, and an existing file with the
        // same name is truncated and overwritten.
        dir.resolveFile(saveAsFilename)
          .also { outputFile ->
            outputFile.openOutputStream().use { out ->
              out.write(data.decodeBase64Pdf())
              out.flush()
            }
          }
      }
    }

  suspend fun getFileFromDownload(
    url: String,
    directoryName: String,
    saveAsFilename: String
  ): File =
    coroutineScope {
      withContext(dispatchers.io) {
        val connection = openHttpConnection(url)
        connection.requestMethod = "GET"

        // Cookies held by the shared CookieManager for this URL are sent with the request. A null
        // or empty value sends no Cookie header.
        cookieManager.getCookie(url)
          ?.takeIf { it.isNotEmpty() }
          ?.also { cookie ->
            connection.setRequestProperty("Cookie", cookie)
          }

        connection.connect()

        // The response stream is opened before any directory or file is touched. A request that
        // fails here, including an HTTP error status that makes getInputStream throw, leaves
        // nothing on disk.
        getBufferedInputStream(connection).use { inputStream ->

          val dir = resolveFilesSubdir(directoryName)
          if (!dir.exists()) {
            dir
              .takeIf { !dir.mkdir() }
              ?.also {
                Logger.logError(
                  e = Exception("Failed to create directory"),
                  params = AnalyticsParams.builder()
                    .put("dir", dir.toString())
                    .build()
                )
              }
          }

          dir.resolveFile(saveAsFilename)
            .also {
              it.openOutputStream().use { out ->
                val data = ByteArray(1024)
                var count: Int

                // read may return fewer than 1024 bytes, so only count bytes are written each
                // pass. A return of -1 marks the end of the stream.
                while (inputStream.read(data).also { count = it } != -1) {
                  out.write(data, 0, count)
                }
                out.flush()
              }
            }
        }
      }
    }

  /**
   * The authority is the package name, so a FileProvider with that authority and a path covering
   * the target directory must be configured, or getUriForFile throws.
   */
  fun File.getFileUri(): Uri =
    FileProvider.getUriForFile(application, application.packageName, this)

  fun saveAndOpen(
    data: String,
    activity: BaseActivity,
    saveAsFilename: String,
    directoryName: String,
    mimeType: String,
    onOpenAttempted: (() -> Unit)?
  ) {
    // Because the coroutine belongs to the activity's lifecycleScope, it is cancelled when the
    // activity is destroyed.
    activity.lifecycleScope.launch(
      context = ExceptionHandlerFactory.createContext("open")
    ) {
      // The safe cast passes null when the activity is not a LifecycleActivity. Errors thrown by
      // openFile also reach RetryHelper.
      RetryHelper.runWithRetry(
        activity = activity as? LifecycleActivity,
        invokingMethodName = "open",
      ) {
        // Inline base64 PDF data is decoded, anything else is treated as a URL to download
        when {
          // The prefix test is exact and case-sensitive, so "data:application/PDF;base64,..."
          // would be treated as a download URL.
          !data.startsWith("data:application/pdf;base64,") -> {
            val file = getFileFromDownload(
              url = data,
              directoryName = directoryName,
              saveAsFilename = saveAsFilename
            )

            openFile(
              activity = activity,
              mimeType = mimeType,
              file = file
            )

            // This callback runs only if openFile returned without throwing.
            onOpenAttempted?.invoke()
          }

          else -> {
            val file = getFileFromBase64String(
              data = data,
              directoryName = directoryName,
              saveAsFilename = saveAsFilename
            )

            openFile(
              activity = activity,
              mimeType = mimeType,
              file = file
            )

            onOpenAttempted?.invoke()
          }
        }
      }
    }
  }

  fun openHttpConnection(url: String): HttpURLConnection =
    FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection

  fun openFile(activity: BaseActivity, mimeType: String, file: File) {
    val fileURI = file.getFileUri()

    val intent = Intent(Intent.ACTION_VIEW).apply {
      setDataAndType(fileURI, mimeType)
      // The grant lets the receiving app read the content URI even though the file sits in private
      // app storage.
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    // Checking resolveActivity first turns a missing viewer into a generic Exception naming the
    // MIME type, rather than an ActivityNotFoundException from startActivity.
    if (!hasActivityFor(intent, activity)) {
      throw Exception("no activity found to handle $mimeType")
    }

    activity.startActivity(intent)
  }

  companion object {
    /**
     * removePrefix leaves input without the prefix unchanged. Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    fun String.decodeBase64Pdf(): ByteArray =
      Base64.decode(removePrefix("data:application/pdf;base64,"), Base64.DEFAULT)
  }
}
