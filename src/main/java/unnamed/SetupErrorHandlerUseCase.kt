package unnamed

import android.app.Application
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.vallenix.shell.ui.error.ErrorActivity
import com.vallenix.shell.ui.launcher.LauncherActivity
import javax.inject.Inject

/**
 * Application start step: an uncaught exception opens the error screen (with the crash details and
 * a restart that goes back through the launcher) instead of the system's crash dialog.
 */
class SetupErrorHandlerUseCase @Inject constructor(private val application: Application) {
    fun setup() {
        CaocConfig.Builder.create()
            .errorActivity(ErrorActivity::class.java)
            .restartActivity(LauncherActivity::class.java)
            .apply()
        CustomActivityOnCrash.install(application)
    }
}
