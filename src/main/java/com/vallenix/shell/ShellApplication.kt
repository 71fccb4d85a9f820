package com.vallenix.shell

import com.vallenix.shell.ui.error.ErrorActivity
import com.vallenix.shell.ui.launcher.LauncherActivity
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import unnamed.AccountManagerHelper
import unnamed.AppLifecycleObserver
import unnamed.AppScopes
import unnamed.BaseApplication
import unnamed.DebugEnvironment
import unnamed.LogoutLifecycleCallbacks as ForegroundObserver
import unnamed.LoginSessionManager
import unnamed.Logger
import unnamed.MedalliaInitializer
import unnamed.OktaSignInInitializer
import unnamed.PermissionUtil
import unnamed.RealmHolder
import unnamed.RefreshTokenOrLogOutUseCase
import unnamed.SetupErrorHandlerUseCase
import unnamed.SetupMonitoringUseCase
import unnamed.SetupRemoteConfigUseCase
import unnamed.SetupTestFairyUseCase
import unnamed.SetupUbiUseCase
import unnamed.TrackingInitializer

@HiltAndroidApp(BaseApplication::class)
class ShellApplication : Hilt_ShellApplication(), ForegroundObserver.SessionListener, AppScopes {
    @Inject
    lateinit var setupMonitoringUseCase: SetupMonitoringUseCase

    @Inject
    lateinit var setupAnalyticsUseCase: TrackingInitializer

    @Inject
    lateinit var applicationLifeCycleListener: AppLifecycleObserver

    @Inject
    lateinit var setupErrorHandlerUseCase: SetupErrorHandlerUseCase

    @Inject
    lateinit var startupUseCase: RealmHolder

    @Inject
    lateinit var aceAccount: LoginSessionManager

    @Inject
    lateinit var setupUbiUseCase: SetupUbiUseCase

    @Inject
    lateinit var setupMedalliaUseCase: MedalliaInitializer

    @Inject
    lateinit var accountManagerHelper: AccountManagerHelper

    @Inject
    lateinit var refreshTokenOrLogoutUseCase: RefreshTokenOrLogOutUseCase

    @Inject
    lateinit var permissionUtil: PermissionUtil

    @Inject
    lateinit var setupTestFairyUseCase: SetupTestFairyUseCase

    @Inject
    lateinit var setupRemoteConfigUseCase: SetupRemoteConfigUseCase

    @Inject
    lateinit var setupOktaUseCase: OktaSignInInitializer

    /**
     * Permissions are rechecked on every switch. The token refresh runs only when coming to the
     * foreground with an account present.
     */
    override fun onSessionChanged(isForeGround: Boolean) {
        permissionUtil.checkPermissions(this)
        if (isForeGround && accountManagerHelper.getAccount(this) != null) {
            refreshTokenOrLogoutUseCase.refreshIdTokenIfNeeded()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        unnamed.Logger.log("low memory")
        // Cancels the shared scope and replaces it with a fresh one
        AppScopes.Companion.apply {
            // Any work still running in the old shared scope is cancelled and lost.
            scope().cancel("onLowMemory() called by system")
            // Later launches through AppScopes use this new scope instead of the cancelled one.
            updateScope(CoroutineScope(SupervisorJob() + Dispatchers.Default))
        }
    }

    override fun onCreate() {
        super.onCreate()
        DebugEnvironment.init(this)
        initializeServices()
    }

    /**
     * Matches the version part of the build name passed to configure below.
     */
    override val version = "1.70.16"

    fun initializeServices() {
        // Steps run in this order. Any exception stops the rest, so later services stay
        // uninitialised.
        try {
            setupTestFairyUseCase.setup(this)
            setupMonitoringUseCase.setup()
            setupAnalyticsUseCase.initialize(this, skipApplicationTracker = false)
            permissionUtil.checkPermissions(this)
            setupErrorHandlerUseCase.setup()
            runBlocking { setupOktaUseCase.initializeOkta() }
            // Lifecycle callbacks are registered only after the earlier setup steps succeed.
            registerActivityLifecycleCallbacks(applicationLifeCycleListener)
            // Blocks the calling thread until the session is restored, so the steps after this
            // line see it.
            runBlocking(Dispatchers.IO) {
                aceAccount.restoreSession(this@ShellApplication)
            }
            setupMedalliaUseCase.reinitialize(this)
            setupUbiUseCase
                .configure(
                    "com.vallenix.shell.production", "1.70.16.1187", LauncherActivity::class.java,
                ).start(
                    this,
                    isD2RoadTrip = false,
                    isEn_US = false,
                    isProduction = true,
                )
            setupRemoteConfigUseCase.setup()
        } catch (e: Exception) {
            // Startup failures are reported and shown on the error screen
            Logger.recordException(e)
            // The error screen is started with the application as context and the caught
            // exception.
            ErrorActivity.Companion.launch(this, e)
        }
    }
}
