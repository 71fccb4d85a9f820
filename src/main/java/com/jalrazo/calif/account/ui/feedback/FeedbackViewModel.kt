/*
 * Holds the feedback form and sends the feedback. onEvent takes the screen's events: field updates
 * go through the validation engine and replace the form map, and a submission either asks for
 * contact details through a callback or calls submitFeedback. submitFeedback builds the request
 * from the form text, any contact model and the user profile. It then logs a success view labelled
 * by getContactTrackingLabel before calling onFeedbackSent.
 */
package com.jalrazo.calif.account.ui.feedback

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import javax.inject.Named
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ContactMeModel
import unnamed.ExceptionHandlerFactory
import unnamed.FeedbackTextErrorFactory
import unnamed.FieldErrorFactory
import unnamed.FieldState
import unnamed.ClubSettingsResolver as GetClubSettingsFromCacheUseCase
import unnamed.PageTrackingKey
import unnamed.PaymentMethodField
import unnamed.RequiredValidator
import unnamed.ScreenInfo
import unnamed.SendFeedbackUseCase
import unnamed.User
import unnamed.ValidationEngine

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    private val sendFeedbackUseCase: SendFeedbackUseCase,
    private val getClubSettingsFromCacheUseCase: GetClubSettingsFromCacheUseCase,
    private val analyticsHelper: AnalyticsTracker,
    accountManagerHelper: AccountManagerHelper,
    private val validationEngine: ValidationEngine
) : BaseViewModel(
    ScreenInfo(
        "support center",
        "start"
    )
) {
    
    /**
     * Set by field injection after the constructor runs, so property initializers must not read
     * it; only submitFeedback does.
     */
    @Inject
    @field:Named("appVersion")
    lateinit var appVersion: String
    
    /**
     * Read once at construction, so later account changes are not seen; when null, the profile
     * fallbacks in submitFeedback send null.
     */
    val userProfile: User? = accountManagerHelper.getCurrentUser()
    
    /**
     * Keys must match those in validators and the inputFieldName strings sent with update events;
     * contact_me starts false and is optional, feedback_text starts empty.
     */
    private val formState =
        MutableStateFlow(
            hashMapOf(
                "feedback_text" to PaymentMethodField(""),
                "contact_me" to PaymentMethodField(false, isRequired = false)
            )
        )
    
    val formStateFlow
        get() = formState.asStateFlow()

    /** The form as the feedback screen reads it. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("formStateForScreen")
    fun getFormStateFlow(): StateFlow<HashMap<String, Any>> = formStateFlow as StateFlow<HashMap<String, Any>>

    /**
     * The JvmName avoids a JVM signature clash with the getter generated for userProfile, as the
     * one above does for formStateFlow.
     */
    @JvmName("userProfileForScreen")
    fun getUserProfile(): User? = userProfile
    
    private val validators = hashMapOf(
        "feedback_text" to FieldState(FeedbackTextErrorFactory(), RequiredValidator("")),
        "contact_me" to FieldState(FieldErrorFactory(), RequiredValidator(""))
    )
    
    fun onEvent(event: FeedbackEvent) {
        when (event) {
            is FeedbackEvent.ViewStartEvent ->
                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        "support center",
                        "start",
                        "send feedback"
                    )
                )
            
            is FeedbackEvent.SubmitFeedbackEvent ->
                // Contact was requested but no contact details were given yet
                if (formStateFlow.value["contact_me"]!!.value as Boolean && event.contactMeModel == null)
                    event.onContactMe()
                else {
                    // onFeedbackSent runs only once the request has finished without an error.
                    submitFeedback(event.contactMeModel, event.onFeedbackError) {
                        event.onFeedbackSent(event.contactMeModel)
                    }
                }
            
            is FeedbackEvent.InputFieldUpdateEvent ->
                viewModelScope.launch {
                    // The whole map is replaced with the engine's result, and the current form is
                    // read when the coroutine runs, not when the event arrives.
                    formState.emit(
                        validationEngine.updateField(
                            event.inputFieldName,
                            event.value,
                            formStateFlow.value,
                            validators
                        )
                    )
                }
        }
    }
    
    /**
     * First name, last name and membership number use the profile when the model or its value is
     * null, but email and phone become empty strings; the last argument marks whether a model was
     * given.
     */
    fun submitFeedback(
        contactMeModel: ContactMeModel?,
        onFeedbackError: () -> Unit,
        onFeedbackSent: () -> Unit
    ) {
        // onException is set to onFeedbackError for exceptions this context handles.
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                invokingMethodName = "trackErrorFeedbackSent",
                onException = { onFeedbackError() }
            )
        ) {
            tryAction {
                // Contact details fall back to the signed-in user's profile
                sendFeedbackUseCase.sendFeedback(
                    contactMeModel?.firstName ?: userProfile?.firstName,
                    contactMeModel?.lastName ?: userProfile?.lastName,
                    getClubSettingsFromCacheUseCase.resolveClubSettings()!!.clubCode,
                    contactMeModel?.membershipNumber ?: userProfile?.memberNumber,
                    contactMeModel?.email ?: "",
                    appVersion,
                    contactMeModel?.phoneNumber ?: "",
                    formStateFlow.value["feedback_text"]!!.value as String,
                    contactMeModel != null
                )
            }
            
            // Tracking runs before the caller's success callback, using the same contact model
            // that set the request's contact flag.
            trackFeedbackSent(contactMeModel)
            onFeedbackSent()
        }
    }
    
    fun trackFeedbackSent(contactMeModel: ContactMeModel?) {
        val label = getContactTrackingLabel(contactMeModel)
        analyticsHelper.trackViewEventObject(
            PageTrackingKey(
                "support center",
                "success",
                "send feedback",
                label
            )
        )
    }
    
    /**
     * Email wins over phone: a model with an empty email and a non-empty phone gives
     * contact-phone, while a null model or both empty gives contact-no.
     */
    fun getContactTrackingLabel(contactMeModel: ContactMeModel?) =
        if (!contactMeModel?.email.isNullOrEmpty())
            "support feedback contact-email"
        else
            if (!contactMeModel?.phoneNumber.isNullOrEmpty())
                "support feedback contact-phone"
            else
                "support feedback contact-no"
}
