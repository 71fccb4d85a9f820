package unnamed

import android.app.Application
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import javax.inject.Inject

/**
 * Application start step: gives Remote Config its in-app default for the minimum supported app
 * version (this build's own version, so nothing is forced before a fetch) and activates the
 * latest fetched values.
 */
class SetupRemoteConfigUseCase @Inject constructor(private val application: Application) {
    fun setup() {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setDefaultsAsync(mapOf(MIN_APP_VERSION_KEY to (application as BaseApplication).version))
        remoteConfig.fetchAndActivate()
    }

    companion object {
        const val MIN_APP_VERSION_KEY = "minAppVersionAndroid"
    }
}
