/*
 * Links a coroutine launched in this scope to an Android CancellationSignal both ways: cancelling
 * the signal cancels the job, and a job that ends with any cause cancels the signal.
 */
package unnamed

import android.os.CancellationSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.asCancellable(signal: CancellationSignal, block: suspend CoroutineScope.() -> Unit) = launchCancellable(signal, block)

fun CoroutineScope.launchCancellable(
    cancellationSignal: CancellationSignal,
    block: suspend CoroutineScope.() -> Unit,
) = launch(block = block).apply {
    invokeOnCompletion { cause ->
        if (cause != null) {
            cancellationSignal.cancel()
        }
    }
    cancellationSignal.setOnCancelListener { cancel() }
}
