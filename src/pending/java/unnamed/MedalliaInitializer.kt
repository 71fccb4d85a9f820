package unnamed

import android.app.Application
import com.medallia.digital.mobilesdk.MDExternalError
import com.medallia.digital.mobilesdk.MDResultCallback
import com.medallia.digital.mobilesdk.MedalliaDigital
import javax.inject.Inject

class MedalliaInitializer @Inject constructor() {
    companion object

    fun initialize(app: Application) {
        // The outcome is reported only through ResultCallback; this call returns nothing.
        MedalliaDigital.init(
            app,
            "YOUR_MEDALLIA_API_TOKEN",
            MedalliaInitializer.ResultCallback()
        )
    }

    /**
     * Repeats the same init call, with no teardown before it.
     */
    fun reinitialize(app: Application) {
        initialize(app)
    }

    /**
     * Callback that is called after MedalliaDigital.init finished, the callback will return an error message in case of failed initialization
     */
    private class ResultCallback : MDResultCallback {
        /**
         * Called when an error happens on the SDK
         */
        override fun onError(error: MDExternalError) {
            // Error code 10011 is not recorded. Every other code is sent to AppLogger as an
            // exception.
            if (error.errorCode != 10011) {
                AppLogger.recordException(Exception("Medallia error, errorCode=${error.errorCode}, message=${error.message}"))
            }
        }

        /**
         * Called when the initialization succeeded
         */
        override fun onSuccess() {
            AppLogger.log("Medallia success")
        }
    }
}
