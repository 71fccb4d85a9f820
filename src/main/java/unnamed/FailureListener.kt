/*
 * Resumes a coroutine waiting on an ML Kit text task with the task's own exception when it fails.
 */
package unnamed

import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.vision.text.Text
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class FailureListener(
    private val continuation: Continuation<Text>
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        continuation.resumeWithException(e)
    }
}
