/*
 * Defines the events the more menu can raise, each carrying the host activity. A menu item event
 * bundles the selected item with one callback per destination, so a handler can run the right
 * callback without holding its own references.
 */
package com.common.app.ui.more

import com.common.app.domain.model.MenuItem
import unnamed.ContactMeModel
import unnamed.HostActivity
import unnamed.WebViewRequest

/**
 * Menu Items Events.
 */
sealed class MoreMenuEvent {
    /**
     * The contact model is nullable, so whoever handles this event must cope with it being absent.
     */
    data class FeedbackConfirmationEvent(
        val contactMeModel: ContactMeModel?,
        val activity: HostActivity
    ) : MoreMenuEvent()

    /**
     * The suppression covers the fifteen constructor parameters, thirteen of them callbacks;
     * onAbout alone takes arguments (Int, String, Int).
     */
    @Suppress("LongParameterList")
    data class MenuItemEvent(
        val menuItem: MenuItem,
        val onHome: () -> Unit,
        val onMyCards: () -> Unit,
        val onDiscounts: () -> Unit,
        val onTravel: () -> Unit,
        val onInsurance: () -> Unit,
        val onDeleteProfile: () -> Unit,
        val onMembership: () -> Unit,
        val onUbiDashboard: () -> Unit,
        val onUbiTutorial: () -> Unit,
        val onUbiPermission: () -> Unit,
        val onAbout: (Int, String, Int) -> Unit,
        val onFeedback: () -> Unit,
        val onWebView: (WebViewRequest) -> Unit,
        val activity: HostActivity
    ) : MoreMenuEvent()
}
