/*
 * Builds two app services by hand, the way the app's modules wire them, for tests that need them
 * outside injection. moduleClubSettingsRepository puts the settings store, mapper and loader
 * around one repository. moduleLogoutService takes an already built repository and builds one
 * endpoint lookup and one feature-flag manager from it. The token revoker, cache invalidator and
 * URL providers all share that lookup and those flags. Each call builds new objects and keeps
 * nothing between calls.
 */
package unnamed

import android.app.Application
import okhttp3.Cache
import okhttp3.OkHttpClient

/** The club-settings repository as NetworkModule wires it, its settings service on [client] with [cache]. */
fun moduleClubSettingsRepository(app: Application, client: OkHttpClient, cache: Cache): ClubSettingsRepository {
    val appPrefs = NetworkModule.provideAppPreferences(app)
    val gson = NetworkModule.provideGson()
    val store = ClubSettingsStore(appPrefs, gson, ClubSettingsTimedMarker(appPrefs))
    val mapper = ClubSettingsMapper(EndpointMapper(), MenuBuilder(), FeatureMapper(), GenericValueMapper())
    // The loader's service factory needs the repository for its debug settings, and the repository
    // needs the loader, so the variable is declared first and assigned later. The lambda reads it
    // only when invoked, so the loader must not call the factory before the assignment below, or
    // the read throws UninitializedPropertyAccessException.
    lateinit var repository: ClubSettingsRepository
    val loader = ClubSettingsLoader(
        { NetworkModule.provideFlavorApiService(client, NetworkModule.provideConverterFactory(), FlavorConfiguration(), cache, DebugClubSettings(repository, appPrefs)) },
        mapper, store
    )
    repository = NetworkModule.provideClubSettingsRepository(NetworkModule.provideMainPreferences(app), appPrefs, gson, loader, store, mapper)
    return repository
}

/** The app's logout (LogoutServiceImpl) as its modules wire it, over [repository]'s club settings; the refresh token is revoked on the refresh client. */
fun moduleLogoutService(
    app: Application, prefs: PreferenceStore, accounts: AccountManagerHelper, repository: ClubSettingsRepository,
    analytics: AnalyticsTracker, cache: Cache, okta: OktaSignInInitializer = OktaSignInInitializer(app),
): LogoutServiceImpl {
    val endpoints = GetEndpointUseCase(repository, prefs)
    val featureFlags = FeatureFlagManager(repository, prefs)
    // Token revocation goes through its own refresh client, built here with an AuthInterceptor
    // over the given accounts, not through any client passed in.
    val refreshTokenApi = NetworkModule.provideMobileAppService(NetworkModule.provideRefreshClient(AuthInterceptor(accounts)), NetworkModule.provideConverterFactory())
    return LogoutServiceImpl(
        prefs, app, BiometricSharedPreferencesManager(app), accounts,
        RevokeRefreshTokenUseCase(refreshTokenApi, endpoints, "test-device"),
        RemoveAccountUseCase(app, accounts, BiometricSharedPreferencesManager(app)), analytics,
        CacheInvalidator(
            cache, HomeCardsUrlProvider(accounts, endpoints, ApiUrlProvider(featureFlags)),
            MyCardsUrlUseCase(accounts, endpoints),
            MembershipUrlProvider(accounts, endpoints, ApiUrlProvider(featureFlags))
        ),
        featureFlags, GetOktaCredentialUseCase(okta)
    )
}
