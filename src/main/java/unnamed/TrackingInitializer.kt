/*
 * Starts the app's tracking stack in a fixed order. initialize sets up Firebase first, then
 * requests the Firebase installation ID and starts the analytics helper, then builds a Tealium
 * configuration and hands it to the wrapper. Last, unless told to skip it, it attaches the
 * application tracker. The installation ID arrives later, through a success listener that passes
 * it to the analytics helper.
 */
package unnamed

import android.app.Application
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import java.io.IOException
import javax.inject.Inject

/**
 * Initializes Firebase, Tealium and the analytics helpers.
 */
class TrackingInitializer @Inject constructor(
    val analyticsHelper: AnalyticsHelper,
    val tealiumWrapper: TealiumWrapper
) {

    fun createTealiumConfig(application: Application): TealiumConfig {
        // The two literals never match, so this always selects Environment.PROD.
        val environment = if ("prod".equals("dev", ignoreCase = true)) {
            Environment.DEV
        } else {
            Environment.PROD
        }

        // Only the tag-management dispatcher is registered.
        val dispatchers: MutableSet<DispatcherFactory> = mutableSetOf(TealiumDispatchers.tagManagement)
        return TealiumConfig(
            application,
            "YOUR_TEALIUM_ACCOUNT",
            "YOUR_TEALIUM_PROFILE",
            environment,
            dispatchers = dispatchers
        )
    }

    fun getFirebaseInstallations(): FirebaseInstallations = FirebaseInstallations.getInstance()

    fun requestInstallationId() {
        // The listener fires asynchronously, so analyticsHelper.start runs before the ID is known;
        // setUniqueUserId is called only if the task succeeds.
        getFirebaseInstallations().id.addOnSuccessListener(installationIdListener())
        analyticsHelper.start()
    }

    fun initializeFirebase(app: Application) {
        FirebaseApp.initializeApp(app)
    }

    fun attachApplicationTracker(app: Application) {
        ApplicationTracker.attach(app, analyticsHelper)
    }

    @Throws(IOException::class)
    fun initialize(app: Application, skipApplicationTracker: Boolean) {
        // Must come first, because FirebaseInstallations.getInstance relies on the default
        // FirebaseApp being initialized.
        initializeFirebase(app)
        requestInstallationId()
        tealiumWrapper.init(createTealiumConfig(app))
        // Passing true leaves the application tracker unattached, while Firebase and Tealium still
        // start.
        if (!skipApplicationTracker) {
            attachApplicationTracker(app)
        }
    }

    /** Forwards the Firebase installation ID to the analytics helper. */
    fun installationIdListener(): OnSuccessListener<String> =
        OnSuccessListener { firebaseId -> analyticsHelper.setUniqueUserId(firebaseId) }
}
