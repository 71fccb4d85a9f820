package com.jalrazo.calif.account

import android.app.Application
import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.ServerSetting
import stubs.server.str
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
import unnamed.GetClubSettingsUseCase
import unnamed.MenuBuilder
import unnamed.PreferenceStore
import unnamed.User
import unnamed.idleMainLooperUntil

/**
 * The app's club-settings and analytics classes wired by hand for the account tests, with the
 * server base URL taken from the setting that the stand-in server sets (startForApp).
 */
class AccountTestGraph(val app: Application) {
    val prefs = PreferenceStore(app.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE))
    val retrofit: Retrofit = retrofit(FlavorConfiguration().baseUrl())
    private val mapper = ClubSettingsMapper(EndpointMapper(), MenuBuilder(), FeatureMapper(), GenericValueMapper())
    private val store = ClubSettingsStore(prefs, Gson(), ClubSettingsTimedMarker(prefs))
    val clubSettingsLoader = ClubSettingsLoader({ retrofit.create(FlavorApiService::class.java) }, mapper, store)
    val clubSettingsRepository = ClubSettingsRepository(prefs, prefs, Gson(), clubSettingsLoader, store, mapper)
    val clubSettingsResolver = ClubSettingsResolver(clubSettingsRepository)
    val accountManagerHelper = AccountManagerHelper(app)
    val analytics = AnalyticsTracker(accountManagerHelper, prefs, app)

    fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(ServerSetting.rebase(baseUrl))
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Club 004's settings loaded and chosen, then [username] signed in with [password] on the
     * stand-in server at [serverUrl], its access token on [user], the app's current user.
     */
    fun signIn(serverUrl: String, username: String, password: String, user: User) {
        runBlocking { GetClubSettingsUseCase(clubSettingsLoader)("004") }
        prefs.putValue("KEY_CLUB_CODE", "004")
        val token = OkHttpClient().newCall(
            Request.Builder().url(serverUrl + "oauth2/default/v1/token")
                .post(FormBody.Builder().add("grant_type", "password").add("username", username).add("password", password).build())
                .build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.str("access_token") }
        accountManagerHelper.setCurrentUser(user.apply { accessToken = token })
    }

    /** Runs the main looper until [done] holds (view model work resumes there after the server answers). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        idleMainLooperUntil(timeoutMs, done = done)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
