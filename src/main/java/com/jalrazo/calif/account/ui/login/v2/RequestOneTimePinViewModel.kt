/*
 * Backs the request-one-time-pin screen. It holds the offered phone numbers and the form field
 * values as StateFlows, and onEvent routes each LoginEvent. View start reports a page view, while
 * back and terms events call the callbacks carried by the event. The two field-change events run
 * the new value through the ValidationEngine and publish the result as the new field map. The
 * field map and the validators share the PHONE_NUMBER and DELIVERY_METHOD keys, so a new field
 * needs an entry in both.
 */
package com.jalrazo.calif.account.ui.login.v2

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.AceDropDownMenuItem as DropDownMenuItem
import unnamed.FieldErrorFactory
import unnamed.FieldState
import unnamed.GetEndpointUseCase
import unnamed.PageTrackingKey
import unnamed.PaymentMethodField
import unnamed.RequiredValidator
import unnamed.ScreenInfo
import unnamed.ValidationEngine
import unnamed.WebViewRequest2
import unnamed.isExternal
import unnamed.validate

@HiltViewModel
class RequestOneTimePinViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val validationEngine: ValidationEngine
) : BaseViewModel(
    screenInfo = ScreenInfo(
        channel = "login",
        page = "request access code"
    )
) {
    // Masked phone numbers offered for receiving the one-time pin
    private val phoneNumbers = MutableStateFlow(
        listOf(
            DropDownMenuItem("***-***-3456"),
            DropDownMenuItem("***-***-1234")
        )
    )
    val phoneNumbersFlow = phoneNumbers.asStateFlow()

    /**
     * Starts with the first offered number selected and no delivery method. This works only
     * because phoneNumbers is declared above, and property initializers run top to bottom.
     */
    private val inputFields = MutableStateFlow(
        hashMapOf(
            Pair<String, PaymentMethodField>(
                PHONE_NUMBER,
                PaymentMethodField(
                    value = phoneNumbersFlow.value.first()
                )
            ),
            Pair<String, PaymentMethodField>(
                DELIVERY_METHOD,
                PaymentMethodField(
                    value = null
                )
            )
        )
    )
    val inputFieldsFlow = inputFields.asStateFlow()

    /**
     * Both fields use a RequiredValidator. This map is passed to validate on every change and is
     * never modified here.
     */
    private val fieldValidators = hashMapOf(
        Pair(
            PHONE_NUMBER,
            FieldState(
                formatter = FieldErrorFactory(),
                validationRule = arrayOf(RequiredValidator(""))
            )
        ),
        Pair(
            DELIVERY_METHOD,
            FieldState(
                formatter = FieldErrorFactory(),
                validationRule = arrayOf(RequiredValidator(""))
            )
        )
    )

    fun onEvent(event: LoginEvent) {
        // ViewStartEvent tracks the same channel and page as the screenInfo given to
        // BaseViewModel, adding a forgot password segment and a one time pin value.
        when (event) {
            is LoginEvent.ViewStartEvent -> analyticsHelper.trackViewEventObject(
                PageTrackingKey(
                    channel = "login",
                    page = "request access code",
                    segment = "forgot password",
                    value = listOf("one time pin")
                )
            )

            is LoginEvent.BackEvent -> event.onBack()
            is LoginEvent.TermsAndConditionsEvent -> {
                // If getEndpoint returns null for this key, nothing opens and onWebView is not
                // called.
                val webViewInfo = getEndpointUseCase.getEndpoint("OtpTermsAndConditionsURL", true)
                webViewInfo?.let {
                    // The endpoint description becomes the page title, and the request is sent
                    // with no headers and isPdf false.
                    event.onWebView(
                        WebViewRequest2(
                            title = webViewInfo.description,
                            url = webViewInfo.endPointUrl,
                            isWebView = webViewInfo.isWebView,
                            isExternal = webViewInfo.isExternal,
                            headers = null,
                            isPdf = false,
                        )
                    )
                }
            }

            is LoginEvent.PhoneNumberChangedEvent -> {
                // Runs in viewModelScope, so the job is cancelled with the ViewModel. validate
                // reads the current map from inputFieldsFlow, and emit replaces the whole map with
                // the one it returns. For example, choosing "***-***-1234" checks PHONE_NUMBER
                // against its required rule and publishes the map built from that value.
                viewModelScope.launch {
                    inputFields.emit(
                        validationEngine.validate(
                            inputFieldName = PHONE_NUMBER,
                            inputFieldValue = event.value,
                            inputFields = inputFieldsFlow.value,
                            fieldValidators = fieldValidators
                        )
                    )
                }
            }

            is LoginEvent.SendCodeEvent -> {
                // no op
            }

            is LoginEvent.DeliveryMethodChangedEvent -> {
                // Same path as the phone field, keyed by DELIVERY_METHOD. The delivery method is
                // validated only through this event, so its initial null is not checked until a
                // value arrives.
                viewModelScope.launch {
                    inputFields.emit(
                        validationEngine.validate(
                            inputFieldName = DELIVERY_METHOD,
                            inputFieldValue = event.value,
                            inputFields = inputFieldsFlow.value,
                            fieldValidators = fieldValidators
                        )
                    )
                }
            }
        }
    }

    /**
     * These strings key both inputFields and fieldValidators, so the names passed to validate must
     * match them exactly.
     */
    companion object {
        private const val PHONE_NUMBER = "phone_number"
        private const val DELIVERY_METHOD = "delivery_method"
    }
}
