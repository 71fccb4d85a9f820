/*
 * Drives the delete-account screen by turning each DeleteProfileEvent into a change of one of two
 * observable state flows or into the deletion itself. A delete request records a click and plays
 * an alert sound. It then deletes the profile inside viewModelScope, records success, and logs out
 * through the supplied activity. Failures go through the coroutine's exception context, which
 * records a deletion-failure event, and loading is reset to false however the coroutine ends.
 */
package com.jalrazo.calif.account.ui.delete

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.AlertSoundPlayer
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.DeleteProfileUseCase
import unnamed.ExceptionHandlerFactory
import unnamed.LogoutUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.PageTrackingKey
import unnamed.PaymentMethodField
import unnamed.ScreenInfo
import unnamed.SimpleAnalyticsEvent
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

@HiltViewModel
class DeleteProfileViewModel @Inject constructor(
    private val deleteProfileUseCase: DeleteProfileUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val analyticsHelper: AnalyticsTracker,
    private val playTalkbackNotificationSoundUseCase: AlertSoundPlayer,
) : BaseViewModel(ScreenInfo("login", "delete account")) {

    /**
     * Set by DeleteAnimationEvent and forced back to false in the delete coroutine's finally
     * block.
     */
    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    /**
     * Starts unchecked, and each CheckAcknowledgementEvent replaces it with a new
     * PaymentMethodField instead of mutating it.
     */
    private val _uiState = MutableStateFlow(
        PaymentMethodField(
            value = false,
        ),
    )
    val uiState = _uiState.asStateFlow()

    /**
     * Runs once per view-model instance, so the page view is recorded once however often the
     * screen redraws.
     */
    init {
        analyticsHelper.trackViewEventObject(
            PageTrackingKey(
                channel = "login",
                page = "delete account",
            ),
        )
    }

    fun onEvent(event: DeleteProfileEvent) {
        when (event) {
            is DeleteProfileEvent.DeleteAnimationEvent -> {
                viewModelScope.launch {
                    _loading.emit(event.isActive)
                }
            }

            is DeleteProfileEvent.DeleteEvent -> {
                trackDeleteProfileTapped()

                // A failure to play the sound is logged and swallowed so it cannot stop the
                // deletion launched below.
                try {
                    playTalkbackNotificationSoundUseCase.playAlert()
                } catch (ex: Exception) {
                    AppLogger.logError(ex)
                }

                // The context comes from ExceptionHandlerFactory, and its onException callback
                // records the deletion-failure event.
                viewModelScope.launch(
                    ExceptionHandlerFactory.createContext(
                        invokingMethodName = "DeleteProfileEvent.DeleteEvent",
                        viewModel = this,
                        onException = {
                            trackDeletionFailure()
                        },
                    ),
                ) {
                    try {
                        // Order matters inside the action: success is recorded only after
                        // deleteProfile returns, and logout runs only after both, so a throwing
                        // deletion skips both.
                        tryAction(
                            true,
                            action = {
                                deleteProfileUseCase.deleteProfile()
                                trackDeletionSuccess()
                                logoutUseCase.logout(
                                    event.appCompatActivity,
                                    true,
                                    true,
                                    true,
                                    false,
                                )
                            },
                        )
                    } finally {
                        // Always clear the loading state, whether deletion succeeded or failed
                        _loading.emit(false)
                    }
                }
            }

            is DeleteProfileEvent.CheckAcknowledgementEvent -> {
                // Emitting to a MutableStateFlow never suspends, so the launch only moves the
                // update onto viewModelScope.
                viewModelScope.launch {
                    _uiState.emit(
                        value = PaymentMethodField(
                            value = event.isChecked,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Uses the same channel and page values as the page view sent in init.
     */
    fun trackDeleteProfileTapped() {
        analyticsHelper.trackEventObject(
            ClickEvent(
                channel = "login",
                page = "delete account",
                cta = "delete profile",
            ),
        )
    }

    /**
     * Called only from the delete coroutine's onException callback, and reported through
     * trackErrorEvent rather than trackEventObject.
     */
    fun trackDeletionFailure() {
        analyticsHelper.trackErrorEvent(
            AnalyticsEvent(
                channel = "login",
                page = "delete account",
                error = "account deletion failure",
            ),
        )
    }

    /**
     * Uses category, eventName and screenName, unlike the channel and page fields of the other
     * events, and is called only after deleteProfile returns.
     */
    fun trackDeletionSuccess() {
        analyticsHelper.trackEventObject(
            SimpleAnalyticsEvent(
                category = "login",
                eventName = "account deletion success",
                screenName = "delete account",
            ),
        )
    }
}
