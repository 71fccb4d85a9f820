/*
 * Builds the menu panel in Jetpack Compose: a white column with a logo and close button above a
 * scrolling list of menu entries and a footer. The view-model wrapper collects the item list from
 * the view model's state. It passes the list and the navigation callbacks down through the list,
 * the per-entry content and the button. On a tap, the button closes the panel and sends a
 * menu-item event back to the view model, carrying every callback and the activity. A feedback
 * screen is started for a result, and only an OK result becomes a feedback-confirmation event.
 * Entries at or after the last one with no click action are drawn on a highlight background.
 */
package com.common.app.ui.more

import android.app.Activity
import android.os.Build
import android.os.Parcelable

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.common.app.R
import com.common.app.domain.model.MenuItem

import unnamed.AccessibilityText
import unnamed.ContactMeModel
import unnamed.FeedbackActivityFeatureProvider
import unnamed.menuItemTextStyle
import unnamed.sectionTitleStyle
import unnamed.showMessageDialog
import unnamed.WebViewRequest

/**
 * Ties the view model to the stateless list. The feedback launcher and the about-dialog callback
 * are built here because both need the hosting activity. Everything is then forwarded to
 * MoreMenuList, with viewModel::onEvent as the event sink.
 */
@Composable
internal fun moreMenuWithViewModel(
    closeDrawer: () -> Unit,
    viewModel: MoreMenuViewModel,
    feedbackActivityFeatureProvider: FeedbackActivityFeatureProvider,
    onHome: () -> Unit,
    onMyCards: () -> Unit,
    onDiscounts: () -> Unit,
    onTravel: () -> Unit,
    onInsurance: () -> Unit,
    onDeleteProfile: () -> Unit,
    onMembership: () -> Unit,
    onUbiDashboard: () -> Unit,
    onUbiTutorial: () -> Unit,
    onUbiPermission: () -> Unit,
    onWebView: (WebViewRequest) -> Unit,
) {
    // Requires the composition's context to be an AppCompatActivity; the cast throws a
    // ClassCastException for any other context.
    val context = LocalContext.current as AppCompatActivity
    val feedbackLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any other result code, such as a cancel, is dropped and no event is sent.
        if (it.resultCode == Activity.RESULT_OK) {
            // The model is null when the result carries no intent or the extra is absent, and,
            // below API 33, also when the extra is some other Parcelable type.
            val contactMeModel = it.data?.let { intent ->
                if (Build.VERSION.SDK_INT >= 33) {
                    // The typed overload exists from API 33 onward; older versions use the untyped
                    // call below with a safe cast.
                    intent.getParcelableExtra("ARGS_CONTACT_ME_MODEL", ContactMeModel::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("ARGS_CONTACT_ME_MODEL") as? ContactMeModel
                }
            }
            // Sent for every OK result, even when the model is null, and the current activity
            // travels with the event.
            viewModel.onEvent(
                MoreMenuEvent.FeedbackConfirmationEvent(
                    contactMeModel = contactMeModel,
                    activity = context,
                ),
            )
        }
    }
    // Shows a dialog whose title is a string resource.
    val onAbout: (Int, String, Int) -> Unit = { titleRes, message, iconRes ->
        context.showMessageDialog(
            title = context.getString(titleRes),
            message = message,
            iconRes = iconRes
        )
    }
    // Launches whatever intent the feature provider builds for this activity; the result comes
    // back through feedbackLauncher above.
    val onFeedback = {
        feedbackLauncher.launch(
            feedbackActivityFeatureProvider.provide(context)
        )
    }
    // Recomposes this tree whenever the view model's menuItems state changes. The value may be
    // null, in which case the list shows only the footer.
    val items by viewModel.menuItems.collectAsState()
    MoreMenuList(
        closeDrawer = closeDrawer,
        items = items,
        onHome = onHome,
        onMyCards = onMyCards,
        onDiscounts = onDiscounts,
        onTravel = onTravel,
        onInsurance = onInsurance,
        onDeleteProfile = onDeleteProfile,
        onMembership = onMembership,
        onUbiDashboard = onUbiDashboard,
        onUbiTutorial = onUbiTutorial,
        onUbiPermission = onUbiPermission,
        onAbout = onAbout,
        onFeedback = onFeedback,
        onWebView = onWebView,
        onEvent = viewModel::onEvent,
    )
}

/**
 * Stateless layout: a 318dp white panel with a rounded top-end corner, holding the close row and a
 * scrolling list. Its only computation is where the highlighted section starts; every callback is
 * passed through unchanged.
 */
@Composable
private fun MoreMenuList(
    closeDrawer: () -> Unit,
    items: List<MenuItem>?,
    onHome: () -> Unit,
    onMyCards: () -> Unit,
    onDiscounts: () -> Unit,
    onTravel: () -> Unit,
    onInsurance: () -> Unit,
    onDeleteProfile: () -> Unit,
    onMembership: () -> Unit,
    onUbiDashboard: () -> Unit,
    onUbiTutorial: () -> Unit,
    onUbiPermission: () -> Unit,
    onAbout: (Int, String, Int) -> Unit,
    onFeedback: () -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (MoreMenuEvent) -> Unit,
) {
    // Index of the last item without a click action; items from here on are drawn highlighted.
    val firstButtonIndex = items
        ?.indexOfLast {
            // indexOfLast returns -1 when every item has an onClick. Every position is then >= -1,
            // so all rows are highlighted and no spacer is drawn. The ?: 0 applies only when items
            // is null. Example: with onClick null at indices 0 and 3 of five items, the value is
            // 3, so indices 3 and 4 are highlighted.
            it.onClick == null
        } ?: 0
    // background comes before padding in the chain, so the white fill also covers the 24dp top and
    // 32dp bottom padding.
    Column(
        modifier = Modifier
            .background(Color.White, RoundedCornerShape(topEnd = 12.dp))
            .width(318.dp)
            .padding(top = 24.dp, bottom = 32.dp)
            .fillMaxHeight()
    ) {
        // The close row sits outside the LazyColumn, so it stays fixed while the entries scroll.
        CloseButton(closeDrawer = closeDrawer)
        LazyColumn(
            state = rememberLazyListState(),
            modifier = Modifier
                .fillMaxSize()
                .testTag(tag = "more_menu")
        ) {
            addMenuItems(
                items = items,
                firstButtonIndex = firstButtonIndex,
                closeDrawer = closeDrawer,
                onHome = onHome,
                onMyCards = onMyCards,
                onDiscounts = onDiscounts,
                onTravel = onTravel,
                onInsurance = onInsurance,
                onDeleteProfile = onDeleteProfile,
                onMembership = onMembership,
                onUbiDashboard = onUbiDashboard,
                onUbiTutorial = onUbiTutorial,
                onUbiPermission = onUbiPermission,
                onAbout = onAbout,
                onFeedback = onFeedback,
                onWebView = onWebView,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Header row with the logo at the start and the close icon at the end, indented 16dp on the start
 * side only.
 */
@Composable
private fun CloseButton(
    closeDrawer: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .padding(vertical = 8.dp)
            .padding(start = 16.dp)
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_logo),
            contentDescription = null
        )
        // The weighted spacer takes the width left over between the logo and the button, pushing
        // the close button to the end.
        Spacer(modifier = Modifier.weight(1f))
        // The 48dp size gives a full touch target. A tap only calls closeDrawer and sends no
        // event.
        IconButton(
            onClick = { closeDrawer() },
            modifier = Modifier
                .size(48.dp, 48.dp)
                .testTag("close_cta")
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null
            )
        }
    }
}

/**
 * Adds one lazy item per menu entry in list order, passing the list index as the position compared
 * against firstButtonIndex. One footer item follows. With a null list only the footer is added. No
 * keys are given, so lazy items are identified by their position.
 */
private fun LazyListScope.addMenuItems(
    items: List<MenuItem>?,
    firstButtonIndex: Int,
    closeDrawer: () -> Unit,
    onHome: () -> Unit,
    onMyCards: () -> Unit,
    onDiscounts: () -> Unit,
    onTravel: () -> Unit,
    onInsurance: () -> Unit,
    onDeleteProfile: () -> Unit,
    onMembership: () -> Unit,
    onUbiDashboard: () -> Unit,
    onUbiTutorial: () -> Unit,
    onUbiPermission: () -> Unit,
    onAbout: (Int, String, Int) -> Unit,
    onFeedback: () -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (MoreMenuEvent) -> Unit,
) {
    items?.forEachIndexed { index, menuItem ->
        item {
            MenuItemContent(
                position = index,
                firstButtonIndex = firstButtonIndex,
                menuItem = menuItem,
                closeDrawer = closeDrawer,
                onHome = onHome,
                onMyCards = onMyCards,
                onDiscounts = onDiscounts,
                onTravel = onTravel,
                onInsurance = onInsurance,
                onDeleteProfile = onDeleteProfile,
                onMembership = onMembership,
                onUbiDashboard = onUbiDashboard,
                onUbiTutorial = onUbiTutorial,
                onUbiPermission = onUbiPermission,
                onAbout = onAbout,
                onFeedback = onFeedback,
                onWebView = onWebView,
                onEvent = onEvent,
            )
        }
    }
    // Appended last even when the item list is null or empty.
    item { FooterItem() }
}

/**
 * Clickable variant of an entry. The view model receives the item together with every navigation
 * callback and the activity.
 */
@Composable
private fun MenuItemButton(
    menuItem: MenuItem,
    closeDrawer: () -> Unit,
    firstButtonCard: Boolean,
    onHome: () -> Unit,
    onMyCards: () -> Unit,
    onDiscounts: () -> Unit,
    onTravel: () -> Unit,
    onInsurance: () -> Unit,
    onDeleteProfile: () -> Unit,
    onMembership: () -> Unit,
    onUbiDashboard: () -> Unit,
    onUbiTutorial: () -> Unit,
    onUbiPermission: () -> Unit,
    onAbout: (Int, String, Int) -> Unit,
    onFeedback: () -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (MoreMenuEvent) -> Unit,
) {
    val context = LocalContext.current as AppCompatActivity
    // closeDrawer is called before onEvent, so the close request comes ahead of whatever the
    // handler does with the item. contentPadding is zero, so MenuItemRow's own 16dp horizontal
    // padding sets the inset. RectangleShape lets consecutive highlighted buttons meet without
    // rounded gaps. In this file the button is reached only when isClickable is true, so enabled
    // is always true here.
    TextButton(
        onClick = {
            closeDrawer()
            onEvent(
                MoreMenuEvent.MenuItemEvent(
                    menuItem = menuItem,
                    onHome = onHome,
                    onMyCards = onMyCards,
                    onDiscounts = onDiscounts,
                    onTravel = onTravel,
                    onInsurance = onInsurance,
                    onDeleteProfile = onDeleteProfile,
                    onMembership = onMembership,
                    onUbiDashboard = onUbiDashboard,
                    onUbiTutorial = onUbiTutorial,
                    onUbiPermission = onUbiPermission,
                    onAbout = onAbout,
                    onFeedback = onFeedback,
                    onWebView = onWebView,
                    activity = context,
                )
            )
        },
        enabled = menuItem.isClickable,
        colors = ButtonDefaults.textButtonColors(
            containerColor = if (firstButtonCard) colorResource(R.color.more_menu_highlight) else Color.Transparent,
            disabledContainerColor = if (firstButtonCard) colorResource(R.color.more_menu_highlight) else Color.Transparent
        ),
        contentPadding = PaddingValues(0.dp),
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .testTag("more_menu_item_cta"),
        shape = RectangleShape,
        content = {
            MenuItemRow(
                menuItem = menuItem,
                firstButtonCard = firstButtonCard,
            )
        }
    )
}

/**
 * Draws an entry's label: as a section title when onClick is null, or as an optional icon plus the
 * label otherwise. It paints the highlight itself, so plain rows match highlighted buttons.
 */
@Composable
private fun MenuItemRow(
    menuItem: MenuItem,
    firstButtonCard: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (firstButtonCard) colorResource(R.color.more_menu_highlight) else Color.Transparent)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This branch keys on onClick, while MenuItemContent chooses between button and plain row
        // by isClickable. An item with an onClick but isClickable false therefore still gets the
        // icon-and-label layout, just without a button.
        if (menuItem.onClick == null) {
            // The 16dp top padding separates each section title from the entries above it.
            Text(
                text = menuItem.label,
                modifier = Modifier
                    .padding(top = 16.dp),
                style = sectionTitleStyle(colorResource(R.color.more_menu_text))
            )
        } else {
            val context = LocalContext.current
            // Falls back to a default icon when the named drawable does not exist.
            val iconId = if (!menuItem.imageDrawable.isNullOrEmpty()) {
                // getIdentifier looks the drawable up by name at run time and returns 0 when no
                // such resource exists.
                val identifier = context.resources.getIdentifier(menuItem.imageDrawable, "drawable", context.packageName)
                if (identifier == 0) R.drawable.ic_default else identifier
            } else {
                // A null or empty imageDrawable gives 0, which skips the Image below. Such entries
                // show only their label, with no icon and no 8dp gap.
                0
            }
            if (iconId != 0) {
                Image(
                    painter = painterResource(id = iconId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                )
            }
            Text(
                text = menuItem.label,
                modifier = Modifier
                    .semantics {
                        // Screen readers get the description that AccessibilityText.forLabel
                        // builds from the label.
                        contentDescription = AccessibilityText.forLabel(menuItem.label)
                    },
                style = menuItemTextStyle(colorResource(R.color.more_menu_text))
            )
        }
    }
}

/**
 * Chooses how one list entry is drawn. A spacer marks where the highlighted section starts, and
 * isClickable picks between a tappable button and a plain row. Both variants are highlighted when
 * position >= firstButtonIndex.
 */
@Composable
private fun LazyItemScope.MenuItemContent(
    position: Int,
    firstButtonIndex: Int,
    menuItem: MenuItem,
    closeDrawer: () -> Unit,
    onHome: () -> Unit,
    onMyCards: () -> Unit,
    onDiscounts: () -> Unit,
    onTravel: () -> Unit,
    onInsurance: () -> Unit,
    onDeleteProfile: () -> Unit,
    onMembership: () -> Unit,
    onUbiDashboard: () -> Unit,
    onUbiTutorial: () -> Unit,
    onUbiPermission: () -> Unit,
    onAbout: (Int, String, Int) -> Unit,
    onFeedback: () -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (MoreMenuEvent) -> Unit,
) {
    // Only the entry exactly at firstButtonIndex gets the 24dp gap, inside the same lazy item.
    // When firstButtonIndex is -1, no position matches and no gap appears. Example: with
    // firstButtonIndex 3, the gap sits above entry 3.
    if (position == firstButtonIndex) {
        Spacer(modifier = Modifier.height(24.dp))
    }
    if (menuItem.isClickable) {
        MenuItemButton(
            menuItem = menuItem,
            closeDrawer = closeDrawer,
            firstButtonCard = position >= firstButtonIndex,
            onHome = onHome,
            onMyCards = onMyCards,
            onDiscounts = onDiscounts,
            onTravel = onTravel,
            onInsurance = onInsurance,
            onDeleteProfile = onDeleteProfile,
            onMembership = onMembership,
            onUbiDashboard = onUbiDashboard,
            onUbiTutorial = onUbiTutorial,
            onUbiPermission = onUbiPermission,
            onAbout = onAbout,
            onFeedback = onFeedback,
            onWebView = onWebView,
            onEvent = onEvent,
        )
    } else {
        // Non-clickable entries get no button and no click handling. They still take the highlight
        // background when at or after firstButtonIndex.
        MenuItemRow(
            menuItem = menuItem,
            firstButtonCard = position >= firstButtonIndex,
        )
    }
}
