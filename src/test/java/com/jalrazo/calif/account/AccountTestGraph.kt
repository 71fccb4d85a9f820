package com.jalrazo.calif.account

import android.app.Application
import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.ServerSetting
import unnamed.AccountManagerHelper
import unnamed.AnalyticsTracker
import unnamed.ClubSettingsLoader
import unnamed.ClubSettingsMapper
import unnamed.ClubSettingsRepository
import unnamed.ClubSettingsResolver
import unnamed.ClubSettingsStore
import unnamed.ClubSettingsTimedMarker
import unnamed.EndpointMapper
import unnamed.FeatureMapper
import unnamed.FlavorApiService
import unnamed.FlavorConfiguration
import unnamed.GenericValueMapper
import unnamed.MenuBuilder
import unnamed.PreferenceStore

/**
 * The app's club-settings and analytics classes wired by hand for the account tests, with the
 * server base URL taken from the setting that the stand-in server sets (startForApp).
 */
class AccountTestGraph(val app: Application) {
    val prefs = PreferenceStore(app.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE))
    val retrofit: Retrofit = retrofit(FlavorConfiguration().baseUrl())
    private val mapper = ClubSettingsMapper(EndpointMapper(), MenuBuilder(), FeatureMapper(), GenericValueMapper())
    private val store = ClubSettingsStore(prefs, Gson(), ClubSettingsTimedMarker(prefs))
    val clubSettingsLoader = ClubSettingsLoader(retrofit.create(FlavorApiService::class.java), mapper, store)
    val clubSettingsRepository = ClubSettingsRepository(prefs, prefs, Gson(), clubSettingsLoader, store, mapper)
    val clubSettingsResolver = ClubSettingsResolver(clubSettingsRepository)
    val accountManagerHelper = AccountManagerHelper(app)
    val analytics = AnalyticsTracker(accountManagerHelper, prefs, app)

    fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(ServerSetting.rebase(baseUrl))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /** Runs the main looper until [done] holds (view model work resumes there after the server answers). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
