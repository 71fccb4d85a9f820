/*
 * MoreMenuHost is a test activity. It builds MoreMenuViewModel by hand in its companion's build,
 * wiring the network module, the club-settings repository, feature flags, location, POI and logout
 * services. It hands that model out through its own default ViewModelProvider.Factory and renders
 * the menu host over a single HomeRoute, with an "Open menu" button as the drawer trigger.
 * MoreMenuTest fills the companion's accounts and analytics and the club code in beforeLaunch,
 * because build reads them. The tests then open the drawer and check the About dialog's text, that
 * Sign Out clears the account, and that Roadside starts the web view.
 */
package com.common.app.ui.more

import android.app.Application
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.gms.location.LocationServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import unnamed.AccountManagerHelper
import unnamed.AddressUseCase
import unnamed.AnalyticsTracker
import unnamed.ChatbotDrrLauncher
import unnamed.ClubPageLauncher
import unnamed.ClubSettingsResolver
import unnamed.DebugClubSettings
import unnamed.FeatureFlagManager
import unnamed.FeedbackActivityFeatureProvider
import unnamed.FlavorConfiguration
import unnamed.GetAuthenticatedRsoPhoneNumberUseCase
import unnamed.GetEndpointUseCase
import unnamed.GetMenuItemsUseCase
import unnamed.GetMyCardsUseCase
import unnamed.HomeRoute
import unnamed.HostActivity
import unnamed.HostedScreenBase
import unnamed.InsuranceApiModule
import unnamed.LocationFetcher
import unnamed.LocationUseCase
import unnamed.MenuTrackingEvent
import unnamed.MyCardsUrlUseCase
import unnamed.NavigationHelper
import unnamed.NetworkModule
import unnamed.PoiMapper
import unnamed.PoiRepository
import unnamed.TravelAccessTokenProvider
import unnamed.TravelApi
import unnamed.UbiNavigationHelper
import unnamed.User
import unnamed.idleMainLooperUntil
import unnamed.moduleClubSettingsRepository
import unnamed.moduleLogoutService
import unnamed.renderMoreMenuHost

/** Hosts the more-menu drawer over a home destination, as the main screen does, with the view model made as Hilt makes it. */
class MoreMenuHost : AppCompatActivity() {
    /**
     * Set in onCreate from the provider; the tests reach it through compose.activity.
     */
    lateinit var viewModel: MoreMenuViewModel

    /**
     * Because this factory is overridden, ViewModelProvider(this) gets its model from build. The
     * factory returns a MoreMenuViewModel whatever class is asked for.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = build(application) as T
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that AppCompat views, such as the About
        // AlertDialog, find an AppCompat theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[MoreMenuViewModel::class.java]
        setContent {
            val navController = rememberNavController()
            // The drawer host is given the nav controller, so its entries navigate from HomeRoute.
            NavHost(navController = navController, startDestination = HomeRoute) {
                composable<HomeRoute> {
                    renderMoreMenuHost(
                        navController, viewModel, MenuTrackingEvent("homepage", "home", "menu"),
                        analytics, FeedbackActivityFeatureProvider(), {},
                    ) { openDrawer -> TextButton(onClick = openDrawer) { Text("Open menu") } }
                }
            }
        }
    }

    companion object {
        /**
         * These must be set before build runs; reading a lateinit property before it is set throws
         * UninitializedPropertyAccessException.
         */
        lateinit var accounts: AccountManagerHelper
        lateinit var analytics: AnalyticsTracker

        fun build(app: Application): MoreMenuViewModel {
            val appPrefs = NetworkModule.provideAppPreferences(app)
            val cache = NetworkModule.provideHttpCache(app)
            val converter = NetworkModule.provideConverterFactory()
            // The one client carries AuthInterceptor over accounts; the repository, the travel API
            // and the my-cards service all use it.
            val client = NetworkModule.provideRefreshClient(unnamed.AuthInterceptor(accounts))
            val repository = moduleClubSettingsRepository(app, client, cache)
            val endpoints = GetEndpointUseCase(repository, appPrefs)
            val genericValues = DebugClubSettings(repository, appPrefs)
            val featureFlags = FeatureFlagManager(repository, appPrefs)
            val locations = LocationFetcher(LocationServices.getFusedLocationProviderClient(app))
            val travelApi = retrofit2.Retrofit.Builder().baseUrl(FlavorConfiguration().baseUrl())
                .addConverterFactory(converter).client(client).build().create(TravelApi::class.java)
            // Logout is built over the same accounts, which is why the sign-out test can wait for
            // accounts.getAccount to return null.
            val logout = moduleLogoutService(app, appPrefs, accounts, repository, analytics, cache)
            return MoreMenuViewModel(
                analytics,
                ChatbotDrrLauncher(
                    GetAuthenticatedRsoPhoneNumberUseCase(
                        genericValues, accounts,
                        GetMyCardsUseCase(MyCardsUrlUseCase(accounts, endpoints), InsuranceApiModule().provideMyCardsService(client, converter)),
                        locations, AddressUseCase(app),
                    ), accounts, NavigationHelper(), featureFlags, endpoints, ClubSettingsResolver(repository)
                ),
                ClubPageLauncher(accounts, NavigationHelper(), genericValues),
                LocationUseCase(app, locations),
                PoiRepository(travelApi, accounts, PoiMapper(), TravelAccessTokenProvider(travelApi)),
                logout,
                // The menu's UBI entry is not opened here.
                object : UbiNavigationHelper {
                    // Both UBI callbacks do nothing, so no UBI path runs from this menu.
                    override fun checkPermissions(activity: android.app.Activity, onUbiDashboard: () -> Unit, onUbiTutorial: () -> Unit, onUbiPermission: () -> Unit) = Unit
                    override fun showPermissionDialogIfNeeded(activity: HostActivity, onUbiDashboard: () -> Unit, onUbiTutorial: () -> Unit, onUbiPermission: () -> Unit) = Unit
                },
                FeedbackActivityFeatureProvider(),
                GetMenuItemsUseCase(repository),
                app,
                "1.70.16", "1.70.16.1187", "03/30/2024",
            )
        }
    }
}

/** The more menu lists the club's entries; "About" shows the app's versions and "Sign Out" signs the member out. */
@RunWith(RobolectricTestRunner::class)
class MoreMenuTest : HostedScreenBase<MoreMenuHost>(MoreMenuHost::class.java) {
    /**
     * Started per test instance and stopped in tearDown.
     */
    private val server = StubServer.fromSeed().startForApp()

    override fun beforeLaunch() {
        // Signs in jdoe with a refresh token and stores club "004", so the menu loads that club's
        // entries as a signed-in member.
        MoreMenuHost.accounts = AccountManagerHelper(app)
        MoreMenuHost.accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1").apply { refreshToken = "rt-jdoe" })
        MoreMenuHost.analytics = AnalyticsTracker(MoreMenuHost.accounts, NetworkModule.provideAppPreferences(app), app)
        NetworkModule.provideAppPreferences(app).putValue("KEY_CLUB_CODE", "004")
    }

    @After
    fun tearDown() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        // Runs compose's waitForIdle on each turn of the main looper until done returns true.
        idleMainLooperUntil(eachTurn = compose::waitForIdle, done = done)
    }

    @Test
    fun aboutShowsTheVersionsAndSignOutSignsTheMemberOut() {
        // Menu items come from the repository asynchronously; opening the drawer before they
        // arrive would show no entries.
        idleUntil { compose.activity.viewModel.menuItems.value?.isNotEmpty() == true }
        compose.onNodeWithText("Open menu").performClick()
        compose.onNodeWithText("About").performClick()
        compose.waitForIdle()

        // Gets the dialog About just showed. The cast to AlertDialog gives access to the
        // android.R.id.message view checked below.
        val about = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(about.isShowing)
        assertEquals("Version 1.70.16\nBuild 1.70.16.1187\nDate 03/30/2024", about.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        about.dismiss()

        compose.onNodeWithText("Open menu").performClick()
        compose.onNodeWithText("Sign Out").performClick()
        // Sign-out finishes in the background, so the test waits until the account is gone.
        idleUntil { MoreMenuHost.accounts.getAccount(app) == null }
        assertNull(MoreMenuHost.accounts.getAccount(app))
    }

    @Test
    fun roadsideFromTheMenuOpensTheClubsOnlineRequest() {
        idleUntil { compose.activity.viewModel.menuItems.value?.isNotEmpty() == true }
        compose.onNodeWithText("Open menu").performClick()
        compose.onNodeWithText("Roadside Assistance").performClick()
        // peekNextStartedActivity leaves the intent in place; nextStartedActivity below takes it.
        idleUntil { shadowOf(compose.activity).peekNextStartedActivity() != null }

        val page = shadowOf(compose.activity).nextStartedActivity
        assertEquals("com.vallenix.shell.ui.web.WebViewActivity", page.component?.className)
        // The club's roadside page is passed to WebViewActivity under the shl_webview_url_key
        // extra.
        assertTrue(page.getStringExtra("shl_webview_url_key")!!.endsWith("/web/roadside"))
    }
}
