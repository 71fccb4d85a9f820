package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import javax.inject.Inject

/** How the app's last process ended, when the system keeps it. */
interface ProcessExitDetailProvider {
    fun lastExitDetail(): ProcessExitDetail?
}

/** Reads the last exit from the system's historical exit reasons (Android 11 on). */
class ProcessExitDetailProviderImpl @Inject constructor(private val context: Context) : ProcessExitDetailProvider {
    override fun lastExitDetail(): ProcessExitDetail? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.getHistoricalProcessExitReasons(context.packageName, 0, 1).firstOrNull()?.let {
            ProcessExitDetail(reason = it.reason.toString(), description = it.description.orEmpty(), timestamp = it.timestamp)
        }
    }
}

/** Gives no exit detail: what the first commit's `ProviderModule` hands a release build. */
class ProcessExitDetailProviderUnavailableImpl @Inject constructor() : ProcessExitDetailProvider {
    override fun lastExitDetail(): ProcessExitDetail? = null
}
