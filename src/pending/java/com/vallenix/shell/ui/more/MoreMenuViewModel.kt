/*
 * Backs a menu screen: it loads grouped menu items into a state flow when created, and turns user
 * clicks into analytics calls and UI events. Clicks enter through handleEvent. It picks an action
 * id for each item and sends it to one of four handlers: a navigation route, a block run against
 * the host activity, a membership or nearest-branch lookup, or a web view built by
 * openMenuItemUrl. All output goes through sendUiEvent. Suspending work runs in viewModelScope, so
 * it is cancelled when the view model is cleared.
 */
package com.vallenix.shell.ui.more

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import com.vallenix.shell.production.R
import com.common.app.domain.model.MenuItem
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AnalyticsEvent
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.Branch
import unnamed.CoroutineContextFactory
import unnamed.CtaType
import unnamed.FeedbackActivityFeatureProvider
import unnamed.GetAaaBranchesUseCase
import unnamed.GetLocationUseCase
import unnamed.GetMenuItemsUseCase
import unnamed.LogoutUseCase
import unnamed.MembershipFeatureProvider
import unnamed.MenuDestination
import unnamed.RsoManager
import unnamed.TripTikWebManager
import unnamed.UbiNavigationHelper
import unnamed.UiEvent
import unnamed.UrlHelper
import unnamed.WebScreenArgs

class MoreMenuViewModel @Inject constructor(
  private val analyticsHelper: AnalyticsHelper,
  private val rsoManager: RsoManager,
  private val tripTikWebManager: TripTikWebManager,
  private val getLocationUseCase: GetLocationUseCase,
  private val getAaaBranchesUseCase: GetAaaBranchesUseCase,
  private val logoutUseCase: LogoutUseCase,
  private val ubiNavigationHelper: UbiNavigationHelper,
  private val membershipFeatureProvider: MembershipFeatureProvider,
  private val feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider,
  private val accountManagerHelper: AccountManagerHelper,
  private val getMenuItemsUseCase: GetMenuItemsUseCase,
  private val application: Application
) :
  BaseViewModel() {
  
  /**
   * Bundle keys for the about screen's title, its formatted message and the string resource id of
   * its call-to-action label.
   */
  companion object {
    private const val ARG_ABOUT_TITLE = "ARG_ABOUT_TITLE"
    private const val ARG_ABOUT_MESSAGE = "ARG_ABOUT_MESSAGE"
    private const val ARG_ABOUT_CTA_RES_ID = "ARG_ABOUT_CTA_RES_ID"
  }

  /**
   * Stays null until the first emitMenuItems fetch completes, so observers can tell "not loaded"
   * from an empty map. It is public and mutable, while menuItems is the read-only view of the same
   * flow.
   */
  val menuItemsState: MutableStateFlow<Map<String, List<MenuItem>>?> = MutableStateFlow(null)
  val menuItems: StateFlow<Map<String, List<MenuItem>>?> = menuItemsState.asStateFlow()

  /**
   * Each new instance starts exactly one fetch as soon as it is constructed.
   */
  init {
    emitMenuItems()
  }

  /**
   * Reached from both the RsoClicked event and the "RSO" menu action, and launched under a named
   * coroutine context.
   */
  fun startRsoNavigation() {
    viewModelScope.launch(CoroutineContextFactory.create("MoreMenuEvent.RsoEvent")) {
      rsoManager.launchRso(application, "nav")
    }
  }

  /**
   * Each call launches an independent fetch. If two calls overlap, whichever finishes last sets
   * the state.
   */
  fun emitMenuItems() {
    viewModelScope.launch {
      menuItemsState.emit(getMenuItemsUseCase.getMenuItems())
    }
  }

  /**
   * A null destination does nothing. A non-native destination must carry webScreenArgs, or the !!
   * throws a NullPointerException.
   */
  fun openMembership() {
    val feature = membershipFeatureProvider.getDestination(application)
    if (feature != null) {
      if (feature.isNative) {
        sendUiEvent(UiEvent.Navigate(MenuDestination.Membership.route))
      } else {
        sendUiEvent(UiEvent.OpenWebView(feature.webScreenArgs!!))
      }
    }
  }

  fun openMenuItemUrl(itemAction: String, menuItem: MenuItem) {
    // Despite its name, this holds the item's action URL with a zip-code suppressor added. The zip
    // code comes from the signed-in user and is null when there is none.
    val ssoToken: String = UrlHelper.appendZipCodeSuppressor(itemAction, accountManagerHelper.user?.memberZipCode)
    // The group id decides the extra query parameters. For example, a CHANGEADDR item gets token
    // set to the user's id token, INSQUOTE gets a fixed area value, and any other group keeps the
    // URL unchanged.
    val url: String = when (menuItem.groupId) {
      "INSQUOTE" ->
        UrlHelper.appendOrReplaceToUrl(ssoToken, hashMapOf("area" to "mobileapp_menu_insurance_insurancequote"))
      "CHANGEADDR" ->
        UrlHelper.appendOrReplaceToUrl(ssoToken, hashMapOf("token" to accountManagerHelper.user?.idToken))
      else -> ssoToken
    }
    // Every item that reaches here opens with the ModifyMembership call-to-action and refreshing
    // enabled, whatever its group.
    sendUiEvent(
      UiEvent.OpenWebView(
        WebScreenArgs(
          menuItem.title,
          url,
          null,
          null,
          menuItem.analyticsGroupId,
          pageName = menuItem.pageName,
          ctaType = CtaType.ModifyMembership,
          isRefreshing = true
        )
      )
    )
  }

  fun handleEvent(event: MoreMenuEvent) {
    when (event) {
      is MoreMenuEvent.RsoClicked -> {
        analyticsHelper.trackEvent(
          AnalyticsEvent(
            "nav", "nav", "nav roadside assistance"
          )
        )
        startRsoNavigation()
      }

      is MoreMenuEvent.FeedbackClicked -> {
        // The block receives the host and casts it to AppCompatActivity, so it throws
        // ClassCastException if run against any other type.
        sendUiEvent(
          UiEvent.Navigate(
            block = {
              feedbackActivityFeatureProvider.launchFeedback(
                it as AppCompatActivity,
                event.isSueClick
              )
            }
          )
        )
      }

      is MoreMenuEvent.MenuItemClicked -> {
        // Analytics fire for every item click, including items later dropped because they have no
        // action.
        analyticsHelper.trackMenuItemClick(
          event.item.title,
          event.item.parent?.title
        )

        // A top-level "MBR" item is handled by its group id instead of its action
        if (event.item.groupId == "MBR" && event.item.parent == null) {
          event.item.groupId
        } else {
          // A null action skips the let, and an empty one returns from handleEvent, so neither is
          // dispatched. A top-level item with group MBR resolves to "MBR" and opens membership,
          // but the same item under a parent uses its own action.
          event.item.action
        }?.ifEmpty { return }?.let { action_id ->
          when (action_id) {
            "About" -> {
              val bundle = Bundle().apply {
                putString(ARG_ABOUT_TITLE, application.getString(R.string.modules_text_info_title))
                // The three literal values fill the placeholders of the info string resource.
                putString(ARG_ABOUT_MESSAGE, application.getString(R.string.modules_text_info,
                    " 1.68.14", "1.1716.0", "03/30/2024"))
                putInt(ARG_ABOUT_CTA_RES_ID, R.string.modules_text_info_action)
              }
              sendUiEvent(UiEvent.Navigate("about", args = bundle))
            }
            "GiveFeedback" -> {
              sendUiEvent(UiEvent.Navigate("feedback"))
            }
            "Policies" -> {
              sendUiEvent(UiEvent.Navigate(MenuDestination.Policies.route))
            }
            "VisitBranch" -> {
              visitBranch()
            }
            "Travel" -> {
              sendUiEvent(UiEvent.Navigate(MenuDestination.Travel.route))
            }
            "Discounts" -> {
              sendUiEvent(UiEvent.Navigate(MenuDestination.Discounts.route))
            }
            "CheapGas" -> {
              // Unlike the other blocks, this passes the host through without casting it.
              sendUiEvent(UiEvent.Navigate(block = { tripTikWebManager.launchCheapGas(it, true) }))
            }
            "MBR" -> {
              openMembership()
            }
            "MyCards" -> {
              sendUiEvent(UiEvent.Navigate("my_wallet"))
            }
            "RSO" -> {
              startRsoNavigation()
            }
            "Debug" -> {
              sendUiEvent(UiEvent.Navigate("debug"))
            }
            "Home" -> {
              sendUiEvent(UiEvent.Navigate(MenuDestination.Home.route))
            }
            "DeleteProfile" -> {
              sendUiEvent(UiEvent.Navigate("delete_profile"))
            }
            "SignOut" -> {
              // The event is still sent from a coroutine, so it is queued after the current
              // handleEvent call returns.
              viewModelScope.launch {
                sendUiEvent(
                  UiEvent.Navigate(
                    block = {
                      logoutUseCase.logout(it as AppCompatActivity, true, false, false)
                    }
                  )
                )
              }
            }
            "OnBoard" -> {
              sendUiEvent(
                UiEvent.Navigate(
                  block = {
                    ubiNavigationHelper.openOnboarding(
                      it as AppCompatActivity, false, false
                    )
                  }
                )
              )
            }
            else -> {
              // Any action id not listed above is treated as a URL and opened in a web view.
              openMenuItemUrl(action_id, event.item)
            }
          }
        }
      }
    }
  }

  fun visitBranch() {
    viewModelScope.launch {
      withProgress {
        // withProgress wraps the whole lookup. A missing location ends it early with a message and
        // no navigation.
        val location = getLocationUseCase.getLocation()
        if (location == null) {
          sendUiEvent(UiEvent.ShowMessage(application.getString(R.string.LOCATION_SERVICES_DENIED_MESSAGE)))
          return@withProgress
        }
        // Branches without coordinates are dropped and the rest sorted by distance, so the first
        // one is the nearest. If none remain, only the progress indicator appears and nothing else
        // is sent.
        val branch = getAaaBranchesUseCase.getBranches(location.latitude, location.longitude)
          .filter { it.latitude != null && it.longitude != null }
          .sortedWith(ValueComparator())
          .firstOrNull()
        if (branch != null) {
          sendUiEvent(
            UiEvent.Navigate(
              block = {
                tripTikWebManager.launchBranch(it, branch.address, false)
              }
            )
          )
        }
      }
    }
  }

  private class ValueComparator : Comparator<Branch> {
    /**
     * compareValues sorts ascending and ranks a null distance before any number.
     */
    override fun compare(lhs: Branch, rhs: Branch): Int {
      return compareValues(lhs.distance, rhs.distance)
    }
  }
}
