/*
 * Tests the Compose sign-in screen in Robolectric, hosted in a bare AppCompat activity, using a
 * LoginViewModel wired by hand against a StubServer. Each test first builds the view model with
 * viewModel(), which loads club "004" settings before it builds anything else. The password tests
 * then go through signIn(), which types into the tagged fields, taps the button, and runs until an
 * outcome is set or the host finishes. The fingerprint test types into the same fields itself,
 * then fires the biometric callback directly with a result built by reflection. Each test instance
 * starts its own server, and tearDown stops it.
 */
package com.jalrazo.calif.account.ui.login

import android.os.Bundle
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import stubs.keystore.AndroidKeyStoreProvider
import stubs.server.StubServer
import com.vallenix.shell.ShellApplication
import unnamed.AwsLoginRepository
import unnamed.BiometricAuthenticator
import unnamed.BiometricSharedPreferencesManager
import unnamed.ClubCodeFetcher
import unnamed.ClubCodeMapper
import unnamed.ClubCodeUpdater
import unnamed.CreateRealmConfigurationUseCase
import unnamed.EncryptionKeyGenerator
import unnamed.FeatureFlagManager
import unnamed.GetClubSettingsUseCase
import unnamed.GetEndpointUseCase
import unnamed.GetRefreshTokenUseCase
import unnamed.GetUserUseCase
import unnamed.HostedScreenBase
import unnamed.LoginApi
import unnamed.MemberAccount
import unnamed.NavigationHelper
import unnamed.OAuthLoginFormBuilder
import unnamed.PerformWebViewLoginUseCase
import unnamed.PrepareRealmUseCase
import unnamed.RealmHolder
import unnamed.RefreshTokenApi
import unnamed.ResetAccessTokenExpireUseCase
import unnamed.ResetDebugClubSettingsUseCase
import unnamed.RsoManager
import unnamed.SetTestFairyUserIdUseCase
import unnamed.SetTrackedUserUseCase
import unnamed.UserMapper
import unnamed.UserRealmMapper
import unnamed.ValidationEngine
import unnamed.ZipRouterService
import unnamed.assumeRealmLoads

/** An AppCompat host for the sign-in screen, as LoginActivity is. */
class LoginHost : AppCompatActivity() {
    /**
     * setTheme comes before super.onCreate, so the window is built with an AppCompat theme, which
     * AppCompatActivity requires; without it the host fails when it starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/** Signing in from the sign-in screen against the stand-in server's AwsLoginUrl endpoint. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest : HostedScreenBase<LoginHost>(LoginHost::class.java) {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server seeded the same
     * way.
     */
    private val server = StubServer.fromSeed().startForApp()
    private val graph = AccountTestGraph(app)


    @After
    fun tearDown() = server.stop()

    private fun viewModel(): LoginViewModel {
        // runBlocking makes the settings load for club "004" finish before the endpoint and flag
        // helpers below are built over the same repository.
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val flags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
        val biometricPrefs = BiometricSharedPreferencesManager(app)
        return LoginViewModel(
            app,
            graph.prefs,
            ClubCodeFetcher(graph.retrofit("https://zip.router.example/").create(ZipRouterService::class.java), ClubCodeMapper()),
            SavedStateHandle(mapOf("ARGS_ZIP_CODE" to "94016")),
            graph.clubSettingsRepository,
            MemberAccount(graph.analytics),
            graph.analytics,
            biometricPrefs,
            BiometricAuthenticator(biometricPrefs),
            object : RsoManager {
                override fun startRso(activity: AppCompatActivity) = Unit
            },
            graph.accountManagerHelper,
            AwsLoginRepository(
                graph.retrofit(server.url).create(LoginApi::class.java),
                "004",
                ClubCodeUpdater(graph.clubSettingsLoader, flags, ResetDebugClubSettingsUseCase()),
                Gson(),
                UserMapper(),
                endpoints,
            ),
            PrepareRealmUseCase(graph.accountManagerHelper, (app as ShellApplication).aceAccount),
            GetUserUseCase(RealmHolder(app, CreateRealmConfigurationUseCase(app)), UserRealmMapper()),
            ResetAccessTokenExpireUseCase(graph.prefs),
            GetRefreshTokenUseCase(graph.retrofit(server.url).create(RefreshTokenApi::class.java), endpoints),
            ValidationEngine(),
            NavigationHelper(),
            PerformWebViewLoginUseCase(OAuthLoginFormBuilder(endpoints, graph.accountManagerHelper)),
            SetTrackedUserUseCase(graph.analytics, SetTestFairyUserIdUseCase()),
        )
    }

    private fun signIn(viewModel: LoginViewModel, password: String) {
        // Navigation callbacks are empty lambdas, so only the view model's own effects are
        // observed.
        compose.setContent { LoginScreen(viewModel, {}, {}, {}) }
        compose.onNodeWithTag("username").performTextInput("jdoe")
        compose.onNodeWithTag("password").performTextInput(password)
        compose.onNodeWithTag("log_in_cta").performClick()
        // Covers both endings: a refusal sets the outcome flow, while a successful sign-in
        // finishes the host, as rightPasswordSignsInAndOpensTheMainScreen asserts.
        graph.idleUntil { viewModel.getLoginOutcomeFlow().value != null || compose.activity.isFinishing }
        compose.waitForIdle()
    }

    @Test
    fun wrongPasswordIsRefused() {
        val viewModel = viewModel()
        signIn(viewModel, "Secret#124")
        assertEquals(LoginViewModel.LoginOutcome.InvalidCredentials, viewModel.getLoginOutcomeFlow().value)
        // The refusal also sets an error message on the password entry of the credentials map.
        val password = viewModel.getCredentialsFlow().value["password"]!!
        assertEquals(app.getString(com.jalrazo.calif.account.R.string.credentials_not_correct, viewModel.getUsernameLabel()), password.errorMessage)
        // A refused sign-in must leave no stored user behind.
        assertNull(graph.accountManagerHelper.getUser())
    }

    @Test
    fun rightPasswordSignsInAndOpensTheMainScreen() {
        assumeRealmLoads()
        signIn(viewModel(), "Secret#123")
        assertEquals("jdoe", graph.accountManagerHelper.getUser()!!.userName)
        // nextStartedActivity removes the intent it returns, so this reads the first screen
        // started by the sign-in.
        val started = shadowOf(compose.activity).nextStartedActivity
        assertEquals("com.vallenix.shell.ui.main.MainActivity", started.component!!.className)
        assertTrue(compose.activity.isFinishing)
    }

    /** A successful scan: the prompt hands back its cipher. */
    private fun scan(viewModel: LoginViewModel) {
        // The cipher is initialised with a freshly generated AES key, so the stored key checked at
        // the end cannot come from this cipher; it depends only on the typed user name and
        // password.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, KeyGenerator.getInstance("AES").generateKey()) }
        // The androidx AuthenticationResult constructor is not public, so it is opened by
        // reflection and given the cipher and the biometric result type.
        val result = BiometricPrompt.AuthenticationResult::class.java
            .getDeclaredConstructor(BiometricPrompt.CryptoObject::class.java, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(BiometricPrompt.CryptoObject(cipher), BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        // The callback is invoked directly; no prompt UI is involved.
        viewModel.createBiometricCallback(null).onAuthenticationSucceeded(result)
        // The condition calls nextStartedActivity, which removes any pending start, so a later
        // scan waits for a start of its own.
        graph.idleUntil { shadowOf(compose.activity).nextStartedActivity != null }
    }

    @Test
    fun fingerprintSignInOpensTheStoreWithThePasswordsKey() {
        assumeRealmLoads()
        // Installs the keystore provider from the test stubs before any keys are made.
        AndroidKeyStoreProvider.install()
        // Fingerprint login is switched on in preferences before the view model is built.
        val prefs = BiometricSharedPreferencesManager(app).apply { setFingerprintLoginEnabled(true) }
        val viewModel = viewModel()
        compose.setContent { LoginScreen(viewModel, {}, {}, {}) }
        compose.onNodeWithTag("username").performTextInput("jdoe")
        compose.onNodeWithTag("password").performTextInput("Secret#123")
        compose.onNodeWithTag("log_in_cta").performClick()
        // With fingerprint login on, the sign-in binds it with a scan; a later scan signs in on its own.
        graph.idleUntil { viewModel.isBiometricPromptActive() }
        // The first scan completes the password sign-in with fingerprint binding; the prompt is
        // then closed and a second scan signs in without the password.
        scan(viewModel)
        viewModel.showBiometricPrompt(false)
        scan(viewModel)
        // The expected value is the key from EncryptionKeyGenerator.fromText over the user name
        // followed by the password, Base64 with NO_WRAP. The biometric preferences and the
        // account's "pinCodeSecret" user data must both hold exactly this string.
        val passwordKey = Base64.encodeToString(EncryptionKeyGenerator.fromText("jdoeSecret#123")!!.encoded, Base64.NO_WRAP)
        assertEquals(passwordKey, prefs.getString(BiometricSharedPreferencesManager.KEY_ENCRYPTION_KEY))
        val account = graph.accountManagerHelper.getAccount(app)!!
        assertEquals(passwordKey, graph.accountManagerHelper.getUserData(app, account, "pinCodeSecret"))
    }
}
