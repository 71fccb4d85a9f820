/*
 * Sets the Medallia custom parameter "pageName" to a fixed value, but only when both the "App
 * Survey" and "Medallia Survey Prod" feature flags are enabled.
 */
package unnamed

import com.medallia.digital.mobilesdk.MedalliaDigital

import javax.inject.Inject

class MedalliaSurveyHelper @Inject constructor(private val getFeatureFlagUseCase: FeatureFlagManager) {

    fun applySurveyParameters() {
        // Check if the "App Survey" feature is enabled
        if (!getFeatureFlagUseCase.isFeatureEnabled("App Survey")) return

        // Both flags must be on, so turning off either one skips the parameter call.
        if (!getFeatureFlagUseCase.isFeatureEnabled("Medallia Survey Prod")) return

        MedalliaDigital.setCustomParameter("pageName", "")

    }
}
