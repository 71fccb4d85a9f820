package unnamed

import android.os.Handler
import android.os.Looper
import javax.inject.Inject

/** Posts work to the main looper, or runs it at once when already on the main thread. */
class UiThread @Inject constructor() : UiScheduler {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run() else handler.post(command)
    }
}
