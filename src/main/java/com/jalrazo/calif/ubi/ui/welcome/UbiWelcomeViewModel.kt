/*
 * Turns welcome-screen events into side effects: analytics calls, home-card cache eviction,
 * web-view requests handed back through each event's callback, and updates to a one-checkbox form.
 * The form lives in a MutableStateFlow keyed by field name and starts with the terms-and-privacy
 * checkbox set to false. An InputFieldUpdateEvent passes that map and the matching rules map to
 * the validation engine, then emits the result. Navigation stays with the caller, which supplies
 * the lambdas inside the events.
 */
package com.jalrazo.calif.ubi.ui.welcome

import android.app.Application
import androidx.lifecycle.viewModelScope
import unnamed.AnalyticsTracker as AnalyticsHelper
import unnamed.ClickEvent
import unnamed.PageTrackingKey
import unnamed.CacheType
import unnamed.CacheInvalidator as InvalidateCacheUseCase
import unnamed.StringResources
import unnamed.BaseViewModel
import unnamed.ScreenInfo
import unnamed.PaymentMethodField
import unnamed.FieldErrorFactory
import unnamed.FieldState
import com.jalrazo.calif.validation.NotEmptyValidator
import unnamed.ValidationEngine
import unnamed.WebViewRequest2
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The screen info passes channel "onboard" and page "terms and policy", the same strings used by
 * the click and view tracking calls below.
 */
@HiltViewModel
class UbiWelcomeViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsHelper,
    private val invalidateCacheUseCase: InvalidateCacheUseCase,
    private val validationEngine: ValidationEngine,
    private val application: Application
): BaseViewModel(ScreenInfo(
    channel = "onboard", page = "terms and policy"
)) {
    /**
     * The map key is the field name. Each key needs a matching entry in validationRules so the
     * engine can pair the field with its rule.
     */
    val formState = MutableStateFlow(
        HashMap<String, PaymentMethodField>().apply {
            put(TERMS_AND_PRIVACY_CHECKBOX_NAME, PaymentMethodField(false))
        }
    )
    /**
     * This is a read-only view of formState. Each access to the getter builds a new wrapper over
     * the same flow.
     */
    val formStateFlow: StateFlow<HashMap<String, PaymentMethodField>>
        get() = formState.asStateFlow()

    /** The form's fields by the name the welcome screen reads them under. */
    val inputFields: StateFlow<HashMap<String, PaymentMethodField>> get() = formStateFlow

    /**
     * This holds one rule per form field, under the same key as in formState.
     */
    val validationRules = HashMap<String, FieldState>().apply {
        put(TERMS_AND_PRIVACY_CHECKBOX_NAME, FieldState(FieldErrorFactory(), NotEmptyValidator("")))
    }



    /**
     * The terms and privacy branches each track a click before they invoke the event's callback.
     */
    fun onEvent(event: WelcomeEvent) {
        when(event) {
            is WelcomeEvent.GetStartedEvent -> { invalidateCacheUseCase.evict(listOf(
                CacheType.HOME_CARDS,
            )); event.onGetStarted() }
            is WelcomeEvent.PrivacyPolicyEvent -> { analyticsHelper.trackEventObject(ClickEvent("onboard", page = "terms and policy", cta = "privacy policy", flow = "get started"))
                // The title is resolved through the Application, so no Activity context is held.
                // The page opens inside the app with a toolbar, zoom off and no extra headers.
                event.onWebView(WebViewRequest2(
                    application.getString(StringResources.privacyPolicyTitle),
                    "https://www.insurer.example/insurance/my-policy/onboard/privacy-statement.html?zip=-club&mobileapp=true&area=mobileapp_onboard_getstarted_termasandpolicy_privacypolicy",
                    showToolbar = true,
                    enableZoom = false,
                    headers = null,
                    openExternally = false))
            }
            is WelcomeEvent.TermsOfUseEvent -> { analyticsHelper.trackEventObject(ClickEvent("onboard", page = "terms and policy", cta = "terms of use", flow = "get started"))
                event.onWebView(WebViewRequest2(
                    application.getString(StringResources.termsOfUseTitle),
                    "https://www.insurer.example/insurance/my-policy/onboard/terms-of-use.html?zip=-club&mobileapp=true&area=mobileapp_onboard_getstarted_termasandpolicy_termsofuse",
                    showToolbar = true,
                    enableZoom = false,
                    headers = null,
                    openExternally = false))
            }
            // ViewStartEvent is a single object, so it is matched by value rather than by type.
            WelcomeEvent.ViewStartEvent -> {
                analyticsHelper.trackViewEventObject(PageTrackingKey("onboard", page = "terms and policy", segment = "get started"))
            }
            is WelcomeEvent.InputFieldUpdateEvent -> {
               // The update runs in viewModelScope, so it is cancelled when the view model is
               // cleared. The current map is read when the coroutine runs, not when the event
               // arrives.
               viewModelScope.launch {
                   formState.emit(validationEngine.updateField(name = event.inputFieldName, value = event.value, fields = formStateFlow.value, rules = validationRules))
                }
            }
        }
    }

    companion object {
        /**
         * The same key names the checkbox in formState, in validationRules and in
         * InputFieldUpdateEvent.inputFieldName.
         */
        const val TERMS_AND_PRIVACY_CHECKBOX_NAME = "terms_and_privacy_checkbox"
    }


}
