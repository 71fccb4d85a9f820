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
import unnamed.ApiUrlProvider
import unnamed.BiometricSharedPreferencesManager
import unnamed.CacheInvalidator
import unnamed.ClubSettingsLoader
import unnamed.ClubSettingsMapper
import unnamed.ClubSettingsRepository
import unnamed.ClubSettingsStore
import unnamed.ClubSettingsTimedMarker
import unnamed.DebugClubSettings
import unnamed.EndpointMapper
import unnamed.FeatureFlagManager
import unnamed.FeatureMapper
import unnamed.FlavorConfiguration
import unnamed.GenericValueMapper
import unnamed.GetEndpointUseCase
import unnamed.GetOktaCredentialUseCase
import unnamed.HomeCardsUrlProvider
import unnamed.HostedScreenTest
import unnamed.LogoutServiceImpl
import unnamed.MembershipUrlProvider
import unnamed.MenuBuilder
import unnamed.MyCardsUrlUseCase
import unnamed.NetworkModule
import unnamed.OktaSignInInitializer
import unnamed.RemoveAccountUseCase
import unnamed.RevokeRefreshTokenUseCase
import unnamed.User
import unnamed.idleMainLooperUntil

/** An AppCompat host for the screen, as the app's activities are. */
class ManageDataHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/** Clearing the app's data from the manage-data screen: the member is signed out, then the data goes. */
@RunWith(RobolectricTestRunner::class)
class ManageDataScreenTest : HostedScreenTest<ManageDataHost>(ManageDataHost::class.java) {
    private val server = StubServer.fromSeed().startForApp()


    @After
    fun tearDown() = server.stop()

    private fun logoutService(accounts: AccountManagerHelper): LogoutServiceImpl {
        val appPrefs = NetworkModule.provideAppPreferences(app)
        val gson = NetworkModule.provideGson()
        val store = ClubSettingsStore(appPrefs, gson, ClubSettingsTimedMarker(appPrefs))
        val mapper = ClubSettingsMapper(EndpointMapper(), MenuBuilder(), FeatureMapper(), GenericValueMapper())
        val cache = NetworkModule.provideHttpCache(app)
        val converter = NetworkModule.provideConverterFactory()
        val client = NetworkModule.provideRefreshClient(unnamed.AuthInterceptor(accounts))
        lateinit var repository: ClubSettingsRepository
        val loader = ClubSettingsLoader(
            { NetworkModule.provideFlavorApiService(client, converter, FlavorConfiguration(), cache, DebugClubSettings(repository, appPrefs)) },
            mapper, store
        )
        repository = NetworkModule.provideClubSettingsRepository(NetworkModule.provideMainPreferences(app), appPrefs, gson, loader, store, mapper)
        val endpoints = GetEndpointUseCase(repository, appPrefs)
        val featureFlags = FeatureFlagManager(repository, appPrefs)
        val refreshTokenApi = NetworkModule.provideMobileAppService(NetworkModule.provideRefreshClient(unnamed.AuthInterceptor(accounts)), converter)
        return LogoutServiceImpl(
            appPrefs, app, BiometricSharedPreferencesManager(app), accounts,
            RevokeRefreshTokenUseCase(refreshTokenApi, endpoints, "test-device"),
            RemoveAccountUseCase(app, accounts), AnalyticsTracker(accounts, appPrefs, app),
            CacheInvalidator(
                cache, HomeCardsUrlProvider(accounts, endpoints, ApiUrlProvider(featureFlags)),
                MyCardsUrlUseCase(accounts, endpoints),
                MembershipUrlProvider(accounts, endpoints, ApiUrlProvider(featureFlags))
            ),
            featureFlags, GetOktaCredentialUseCase(OktaSignInInitializer(app))
        )
    }

    @Test
    fun clearingDataSignsOutThenClearsTheAppsData() {
        val accounts = AccountManagerHelper(app)
        accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1").apply { refreshToken = "rt-jdoe" })
        val saved = java.io.File(app.filesDir, "saved.txt").apply { writeText("kept by the app") }
        val viewModel = ManageDataViewModel(logoutService(accounts))
        compose.setContent { ManageDataScreen(viewModel) }

        compose.onNodeWithText(app.getString(com.jalrazo.calif.account.R.string.manage_data_button)).performClick()
        val activityManager = shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
        idleMainLooperUntil { activityManager.isApplicationUserDataCleared }

        assertTrue(activityManager.isApplicationUserDataCleared)
        assertNull(accounts.getAccount(app))
        assertTrue(compose.activity.isFinishing)
        assertFalse(saved.exists())
    }
}
