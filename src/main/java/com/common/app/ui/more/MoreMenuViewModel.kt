/*
 * Keeps the More screen's menu items and turns each menu tap into an action. Loading starts once,
 * when the view model is created, and publishes the items through a state flow. Each MenuItemEvent
 * is first logged to analytics, and its action string then picks the handler: a callback on the
 * event itself, a launcher or helper, or a coroutine for logout or the nearest-branch lookup. Any
 * other non-empty action opens a web view. FeedbackConfirmationEvent skips the action routing and
 * goes straight to the feedback activity.
 */
package com.common.app.ui.more

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.common.app.domain.model.MenuItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ChatbotDrrLauncher
import unnamed.ClubPageLauncher
import unnamed.ExceptionHandlerFactory
import unnamed.FeedbackActivityFeatureProvider
import unnamed.GetMenuItemsUseCase
import unnamed.HostActivity
import unnamed.LocationUseCase
import unnamed.LogoutUseCase
import unnamed.MenuItemTrackingEvent
import unnamed.PoiRepository
import unnamed.StringResources
import unnamed.ToastEvent
import unnamed.UbiNavigationHelper
import unnamed.WebViewRequest
import unnamed.WebViewType
import unnamed.handleEvent

/**
 * ViewModel holding states of the MoreScreen
 */
@HiltViewModel
class MoreMenuViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val rsoManager: ChatbotDrrLauncher,
    private val tripTikWebManager: ClubPageLauncher,
    private val getLocationUseCase: LocationUseCase,
    private val getAaaBranchesUseCase: PoiRepository,
    private val logoutUseCase: LogoutUseCase,
    private val ubiNavigationHelper: UbiNavigationHelper,
    private val feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider,
    private val getMenuItemsUseCase: GetMenuItemsUseCase,
    private val application: Application,
    @Named("appVersion") private val appVersion: String,
    @Named("internalVersion") private val internalVersion: String,
    @Named("buildDate") private val buildDate: String
) : BaseViewModel(null) {

    /**
     * Null means the first load has not finished yet, which lets the screen tell "not loaded"
     * apart from an empty menu.
     */
    val menuItemsState = MutableStateFlow<List<MenuItem>?>(null)
    val menuItems = menuItemsState.asStateFlow()

    init {
        // Loading runs at construction, so collectors of menuItems get items without having to
        // call anything first.
        loadMenuItems()
    }

    fun launchRso(activity: HostActivity) {
        viewModelScope.launch(ExceptionHandlerFactory.createContext("launchRso", this)) {
            rsoManager.handleEvent(activity)
        }
    }

    fun loadMenuItems() {
        viewModelScope.launch {
            val items = getMenuItemsUseCase.execute()
            // Only the values of the execute result are published, in their iteration order.
            menuItemsState.emit(items.values.toList())
        }
    }

    fun showNearestBranch(activity: HostActivity) {
        viewModelScope.launch {
            tryAction {
                // With no location, the user sees a toast and the lambda returns early, so no
                // branch lookup is made.
                val location = getLocationUseCase.getLocation() ?: return@tryAction showToast(
                    ToastEvent(StringResources.NUll)
                )

                val pois = getAaaBranchesUseCase.fetchPoisNearby(
                    latitude = location.latitude,
                    longitude = location.longitude
                )

                // Closest branch that has coordinates
                val nearestBranch = pois.filter {
                    // Branches with no latitude or longitude are dropped before sorting, even if
                    // they are the closest ones.
                    it.latitude != null && it.longitude != null
                }.sortedBy {
                    // The nearest remaining branch wins. For example, if a branch at 1.5 miles has
                    // no latitude and one at 3.2 miles has both coordinates, the 3.2-mile branch
                    // opens.
                    it.distanceInMiles
                }.firstOrNull()

                // Here location names the chosen branch, not the device position. If no branch
                // qualifies, nothing happens and no toast is shown.
                nearestBranch?.let { location ->
                    tripTikWebManager.openPoiPage(activity, location.id, false)
                }
            }
        }
    }

    fun onEvent(event: MoreMenuEvent) {
        when (event) {
            is MoreMenuEvent.MenuItemEvent -> {
                // The tap is tracked before the action is checked, so taps on items with no action
                // are still counted.
                analyticsHelper.trackEventObject(
                    MenuItemTrackingEvent(
                        title = event.menuItem.title,
                        section = event.menuItem.parentMenuItem?.title
                    )
                )

                val action = event.menuItem.action

                // Because check is inline and its message lambda runs only when the condition
                // fails, this return exits onEvent for a null or empty action. No exception is
                // thrown and nothing further runs.
                check(action.isNullOrEmpty().not()) { return }

                // Action strings must match exactly, case included. Any other non-empty value goes
                // to the else branch, where it becomes the second WebViewRequest argument.
                when (action) {
                    "RSO" -> launchRso(event.activity)
                    "Discounts" -> event.onDiscounts()
                    "MBR" -> event.onMembership()
                    "CheapGas" -> {
                        tripTikWebManager.openClubSite(event.activity, true)
                    }

                    "VisitBranch" -> showNearestBranch(event.activity)
                    "Policies" -> event.onInsurance()
                    "Travel" -> event.onTravel()
                    "GiveFeedback" -> event.onFeedback()
                    "DeleteProfile" -> event.onDeleteProfile()
                    "Home" -> event.onHome()
                    "MyCards" -> event.onMyCards()
                    "OnBoard" -> {
                        // The helper receives all three UBI callbacks and the activity, and
                        // decides which one to run.
                        ubiNavigationHelper.showPermissionDialogIfNeeded(
                            onUbiDashboard = event.onUbiDashboard,
                            onUbiTutorial = event.onUbiTutorial,
                            onUbiPermission = event.onUbiPermission,
                            activity = event.activity
                        )
                    }
                    "About" -> event.onAbout(
                        StringResources.TITLE_ABOUT_APP_SCREEN,
                        application.getString(
                            StringResources.ABOUT_MESSAGE,
                            appVersion,
                            internalVersion,
                            buildDate
                        ),
                        StringResources.logoIcon
                    )
                    "SignOut" -> {
                        // Logout runs in its own coroutine, so onEvent returns immediately.
                        viewModelScope.launch(ExceptionHandlerFactory.createContext("NAVIGATION_ACTION_SIGNOUT")) {
                            logoutUseCase.logout(
                                event.activity,
                                true,
                                false,
                                false,
                                false
                            )
                        }
                    }
                    else -> event.onWebView(
                        WebViewRequest(
                            event.menuItem.title,
                            action,
                            null,
                            null,
                            event.menuItem.isWebView,
                            isProtectedContent = event.menuItem.isProtectedContent,
                            webViewType = WebViewType.ModifyMembership,
                            isInternalTravel = true
                        )
                    )
                }
            }
            is MoreMenuEvent.FeedbackConfirmationEvent -> {
                // The contact model from the confirmation event goes straight to the feedback
                // activity, without analytics tracking.
                feedbackActivityFeatureProvider.startFeedbackActivity(
                    event.activity,
                    event.contactMeModel
                )
            }
        }
    }
}
