/*
 * Reads CameraX frames, runs ML Kit text recognition on each frame in a coroutine, and reports a
 * 16-digit number. A number is reported only when the same valid number comes back on two valid
 * reads in a row.
 */
package unnamed

import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TextScanAnalyzer(
    private val onScan: (ScanResult2<String?>) -> Unit
) : ImageAnalysis.Analyzer {
    companion object

    private var lastNumber: String? = null

    override fun analyze(imageProxy: ImageProxy) {
        // The frame is copied to a bitmap first because the proxy is closed in finally, which can
        // happen before recognition finishes.
        val bitmap = imageProxy.toBitmap()

        try {
            CoroutineLauncher.runSuspend {
                CoroutineLauncher.launch(AppScopes.scope(), AppDispatchers.worker()) {
                    val result = createRecognizer().use { recognizer ->
                        recognizer.process(toInputImage(bitmap))
                            .awaitTask()
                    }

                    handleText(result.text)
                }
            }
        } catch (t: Exception) {
            ExceptionReporter.report(t)
        } finally {
            imageProxy.close()
        }
    }

    /**
     * Suspends until the Task's success, failure or cancel listener resumes the caller with the
     * text or an exception.
     */
    private suspend fun Task<Text>.awaitTask(): Text = suspendCoroutine { continuation ->
        addOnSuccessListener(SuccessListener { continuation.resume(it) })
        addOnFailureListener(FailureListener(continuation))
        addOnCanceledListener(CancelListener(continuation))
    }

    fun toInputImage(bitmap: Bitmap): InputImage = InputImage.fromBitmap(bitmap, 0)

    fun findNumber(text: String): String? {
        // Matches 16 digits grouped 3, 3, 9 and 1, with an optional single space between groups,
        // as in 123 456 123456789 0. The first match is returned with its spaces kept.
        val p = Pattern.compile("\\d{3}( )?\\d{3}( )?\\d{9}( )?\\d")
        val m = p.matcher(text)
        return if (m.find()) {
            m.group()
        } else {
            null
        }
    }

    fun createRecognizer(): TextRecognizer =
        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

    fun handleText(text: String) {
        val scannedNumber = findNumber(text)
        if (scannedNumber != null && scannedNumber.isNotEmpty() && NumberValidator.isValid(scannedNumber)) {
            // The first sighting of a number emits SuccessResult(null) and stores it. The number
            // itself is emitted only when the next valid read matches it. Empty reads do not clear
            // lastNumber, so the sequence A, empty, A still emits A.
            if (lastNumber == scannedNumber) {
                onScan(ScanResult2.SuccessResult(scannedNumber))
            } else {
                onScan(ScanResult2.SuccessResult(null))
                lastNumber = scannedNumber
            }
        } else {
            onScan(ScanResult2.EmptyResult(null))
        }
    }
}
