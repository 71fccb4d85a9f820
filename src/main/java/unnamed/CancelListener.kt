/*
 * Resumes a coroutine waiting on an ML Kit text task with a CancellationException when the task is
 * cancelled, so the caller fails instead of staying suspended.
 */
package unnamed

import com.google.android.gms.tasks.OnCanceledListener
import com.google.mlkit.vision.text.Text
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class CancelListener(
    private val continuation: Continuation<Text>
) : OnCanceledListener {
    override fun onCanceled() {
        continuation.resumeWithException(CancellationException())
    }
}
