package unnamed

import android.app.Application
import com.qualtrics.digital.Qualtrics
import javax.inject.Inject

/**
 * [QualtricsInitializer] is a class responsible for initializing the Qualtrics project conditionally
 * based on the [GenericValueUseCase] and [FeatureFlagUseCase] instances.
 *
 * @property application The Android application instance.
 * @property getGenericValueUseCase Use case for retrieving generic values.
 * @property getFeatureFlagUseCase Use case for retrieving feature flag values.
 */
class QualtricsInitializer @Inject constructor(
    private val application: Application,
    private val getGenericValueUseCase: GenericValueUseCase,
    private val getFeatureFlagUseCase: FeatureFlagUseCase,
) {

    /**
     * [getQualtrics] returns an instance of the Qualtrics object.
     */
    fun getQualtrics(): Qualtrics = Qualtrics.instance()


    /**
     * [initializeQualtrics] initializes the Qualtrics object with the provided project and intercept IDs
     * if the "App Survey" feature flag is enabled and the "Medallia Survey Prod" feature flag is disabled.
     */
    fun initializeQualtrics() {
        // Both flags are checked on every call: "App Survey" must be on and "Medallia Survey Prod"
        // off, or nothing is initialized.
        if (getFeatureFlagUseCase.isFeatureFlagSwitchOn("App Survey") &&
            !getFeatureFlagUseCase.isFeatureFlagSwitchOn("Medallia Survey Prod")
        ) {
            val projectId = getGenericValueUseCase.getString("qualtricsProjectID", null)
            val interceptId = getGenericValueUseCase.getString("qualtricsInterceptID", null)
            // With a null default, a missing ID skips initialization without any error, and the
            // Qualtrics instance stays uninitialized.
            if ((projectId != null) && (interceptId != null)) {
                getQualtrics().initialize("YOUR_BRAND_ID", projectId, interceptId, application)
            }
        }
    }
}
