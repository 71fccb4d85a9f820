/*
 * Shows ManageDataScreen in an AppCompat activity, signs in a user and writes a file under
 * filesDir. It builds a LogoutServiceImpl from NetworkModule providers against a seeded stub
 * server. After the clear-data button is clicked, the test runs the main looper until
 * Robolectric's ActivityManager shadow reports user data cleared. It then checks that the account,
 * the activity and the file are all gone.
 */
package com.jalrazo.calif.account.ui.data

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import unnamed.AccountManagerHelper
import unnamed.AnalyticsTracker
import unnamed.HostedScreenBase
import unnamed.LogoutServiceImpl
import unnamed.NetworkModule
import unnamed.User
import unnamed.idleMainLooperUntil
import unnamed.moduleClubSettingsRepository
import unnamed.moduleLogoutService

/** An AppCompat host for the screen, as the app's activities are. */
class ManageDataHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place when AppCompat builds the
        // window, and AppCompat widgets require an AppCompat theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/** Clearing the app's data from the manage-data screen: the member is signed out, then the data goes. */
@RunWith(RobolectricTestRunner::class)
class ManageDataScreenTest : HostedScreenBase<ManageDataHost>(ManageDataHost::class.java) {
    /**
     * Started when the test instance is constructed, so it is running before each test; tearDown
     * stops it.
     */
    private val server = StubServer.fromSeed().startForApp()

    @After
    fun tearDown() = server.stop()

    private fun logoutService(accounts: AccountManagerHelper): LogoutServiceImpl {
        val appPrefs = NetworkModule.provideAppPreferences(app)
        val cache = NetworkModule.provideHttpCache(app)
        // The refresh client's AuthInterceptor wraps the same accounts helper, so the logout path
        // sees the user this test sets.
        val repository = moduleClubSettingsRepository(app, NetworkModule.provideRefreshClient(unnamed.AuthInterceptor(accounts)), cache)
        return moduleLogoutService(app, appPrefs, accounts, repository, AnalyticsTracker(accounts, appPrefs, app), cache)
    }

    @Test
    fun clearingDataSignsOutThenClearsTheAppsData() {
        val accounts = AccountManagerHelper(app)
        // The refresh token gives the sign-out a token to work with.
        accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1").apply { refreshToken = "rt-jdoe" })
        // A file written to filesDir; checking afterwards that it no longer exists shows the app's
        // data went with the clear.
        val saved = java.io.File(app.filesDir, "saved.txt").apply { writeText("kept by the app") }
        val viewModel = ManageDataViewModel(logoutService(accounts))
        compose.setContent { ManageDataScreen(viewModel) }

        compose.onNodeWithText(app.getString(com.jalrazo.calif.account.R.string.manage_data_button)).performClick()
        val activityManager = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        // The work after the click runs asynchronously, so one idle is not enough; the looper
        // keeps running until the shadow says the data is cleared.
        idleMainLooperUntil { activityManager.isApplicationUserDataCleared }

        assertTrue(activityManager.isApplicationUserDataCleared)
        // The account is gone, which shows the sign-out ran as well as the data clear.
        assertNull(accounts.getAccount(app))
        assertTrue(compose.activity.isFinishing)
        assertFalse(saved.exists())
    }
}
