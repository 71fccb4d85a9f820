/*
 * Wires the app's network stack and a few platform services into the app-wide Hilt graph. One base
 * OkHttpClient carries the auth interceptor and the lazy 401 authenticator, and the other clients
 * derive from it through newBuilder, adding a header-stripping interceptor or the shared disk
 * cache plus a CacheControlInterceptor. Every Retrofit service is then built by createRetrofit
 * from one of those clients, a Gson converter and a base URL. The converter is either the shared
 * factory or a per-service Gson with custom deserializers. The same file also binds the preference
 * stores, the task dispatchers, the location clients and the device identifiers that other layers
 * inject.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager
import android.provider.Settings
import android.webkit.CookieManager

import androidx.preference.PreferenceManager

import com.common.app.data.remote.AaaBranchDeserializer
import com.common.app.data.remote.CardInfoAemDeserializer
import com.common.app.data.remote.FaqAemDeserializer
import com.common.app.data.remote.dto.AaaBranchDto
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import stubs.server.ServerSetting

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** The plain Context the providers take is the application. */
    @Provides
    fun provideContext(application: Application): Context = application

    /**
     * The base client every service is built on: the member's token on each request, and on a 401
     * one refresh through [TokenAuthenticator] before the request is sent again. The authenticator
     * is looked up on the first 401, as it reads the club settings, whose service uses this client.
     */
    @Singleton
    @Provides
    fun provideOkHttpClient(
        authInterceptor: AuthInterceptor,
        tokenAuthenticator: dagger.Lazy<TokenAuthenticator>
    ): OkHttpClient {
        // OkHttp sends whatever the authenticator returns as the retry; a null return lets the 401
        // reach the caller unchanged.
        return OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .authenticator { route, response -> tokenAuthenticator.get().authenticate(route, response) }
            .build()
    }

    /**
     * The base client without the authenticator, for the token refresh itself: a refused refresh
     * ends the session instead of starting another refresh while the first one waits. The sign-in
     * goes through it too: its 401 is a refused password, not a token to refresh.
     */
    @Singleton
    @Provides
    @Named("refreshClient")
    fun provideRefreshClient(authInterceptor: AuthInterceptor): OkHttpClient {
        // A fresh Builder rather than a newBuilder of the base client, so this client keeps its
        // own connection pool and dispatcher.
        return OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .build()
    }

    /** The app-default file is also injected under its base type. */
    @Provides
    fun provideAppDefaultSharedPreferencesManager(preferences: PreferenceStore): AppDefaultSharedPreferencesManager =
        preferences

    @Singleton
    @Provides
    fun provideAppPreferences(context: Context): PreferenceStore {
        // The unnamed PreferenceStore; provideClubSettingsRepository takes it alongside the
        // "ACESharedPreferences" store, so the two are told apart only by the qualifier.
        return PreferenceStore(context.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE))
    }

    @Named("AuthNoJsonHeaderClient")
    @Provides
    fun provideAuthNoJsonHeaderClient(
        removeJsonInterceptor: RemoveJsonHeaderInterceptor,
        authOkHttpClient: OkHttpClient
    ): OkHttpClient {
        // newBuilder keeps the base client's pool, interceptors and authenticator; the remover is
        // appended after AuthInterceptor, so it sees the request as auth left it. Being unscoped,
        // a new client is built per injection.
        return authOkHttpClient
            .newBuilder()
            .addInterceptor(removeJsonInterceptor)
            .build()
    }

    @Singleton
    @Provides
    @Named("ACESharedPreferences")
    fun provideMainPreferences(context: Context): PreferenceStore {
        return PreferenceStore(context.getSharedPreferences("ACESharedPreferences", Context.MODE_PRIVATE))
    }

    @Provides
    fun provideCookieManager(): CookieManager {
        // Returns the process-wide WebView cookie store rather than creating one.
        return CookieManager.getInstance()
    }

    @Singleton
    @Provides
    fun provideGson(): Gson {
        // A plain Gson with no type adapters; the TravelApi and AemContentApi build their own
        // instances instead.
        return Gson()
    }

    @Provides
    @Named("io")
    fun provideIoDispatcher(): TaskDispatcher {
        // Unscoped, so TaskDispatchers.io() is called again on each injection.
        return TaskDispatchers.io()
    }

    @Provides
    fun provideLocationManager(context: Context): LocationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Provides
    @Named("default")
    fun provideDefaultDispatcher(): TaskDispatcher {
        return TaskDispatchers.default()
    }

    @Named("NoJsonHeaderClient")
    @Provides
    fun provideNoJsonHeaderClient(
        removeJsonInterceptor: RemoveJsonHeaderInterceptor,
        authOkHttpClient: OkHttpClient
    ): OkHttpClient {
        // Built the same way as the "AuthNoJsonHeaderClient" client; provideCardAndFaqApiService
        // is the consumer of this qualifier.
        return authOkHttpClient
            .newBuilder()
            .addInterceptor(removeJsonInterceptor)
            .build()
    }

    @Singleton
    @Provides
    fun provideMobileAppApi(
        client: OkHttpClient,
        converter: Converter.Factory,
        cache: Cache,
        getGenericValueUseCase: GetGenericValueUseCase
    ): PromoApi {
        // This and other per-service interceptors get a fixed 1800 and no key, unlike the shared
        // one in provideCacheNetworkInterceptor, which is built with the "cacheDuration" key and
        // no fixed value.
        val cachedClient = withCache(client, cache, CacheControlInterceptor(null, 1800, getGenericValueUseCase))
        return createRetrofit(cachedClient, converter, "https://api.roadside.example/mobileapp/")
            .create(PromoApi::class.java)
    }

    @Singleton
    @Provides
    @Named("RateAppSharedPreferences")
    fun provideRateAppPreferences(context: Context): PreferenceStore {
        return PreferenceStore(context.getSharedPreferences("RateAppSharedPreferences", Context.MODE_PRIVATE))
    }

    /**
     * Tasks on this executor run one at a time in submission order on a single thread shared
     * app-wide.
     */
    @Singleton
    @Provides
    fun provideSingleThreadExecutor(): Executor = Executors.newSingleThreadExecutor()

    @Provides
    @Named("accountType")
    fun provideAccountType(context: Context): String = context.getString(R.string.AccountType)

    @Provides
    @Named("appString")
    fun provideAppString(context: Context): String = context.getString(R.string.app_string)

    @Provides
    @Singleton
    fun provideCachedApiService(
        client: OkHttpClient,
        converter: Converter.Factory,
        cache: Cache,
        cacheNetworkInterceptor: CacheControlInterceptor
    ): PolicyApi {
        // Reuses the singleton "cacheDuration" interceptor, so this service, AwsHomeCardsService
        // and CachedContentService share one caching rule.
        val cachedClient = withCache(client, cache, cacheNetworkInterceptor)
        return createRetrofit(cachedClient, converter, "https://api.roadside.example/mobileapp/")
            .create(PolicyApi::class.java)
    }

    @Provides
    @Singleton
    fun provideCachedMobileAppService(
        client: OkHttpClient,
        converter: Converter.Factory,
        cache: Cache,
        cacheNetworkInterceptor: CacheControlInterceptor
    ): AwsHomeCardsService {
        val cachedClient = withCache(client, cache, cacheNetworkInterceptor)
        return createRetrofit(cachedClient, converter, "https://api.roadside.example/mobileapp/")
            .create(AwsHomeCardsService::class.java)
    }

    @Singleton
    @Provides
    fun provideMobileAppService(
        @Named("refreshClient") client: OkHttpClient,
        converter: Converter.Factory
    ): RefreshTokenApi {
        // Built on the refresh client, so a 401 from a refresh call is returned to the caller
        // instead of triggering another refresh.
        return createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(RefreshTokenApi::class.java)
    }

    @Singleton
    @Provides
    fun provideLoginApi(@Named("refreshClient") client: OkHttpClient, converter: Converter.Factory): LoginApi =
        createRetrofit(client, converter, "https://api.roadside.example/").create(LoginApi::class.java)

    /** The club code of the stored login feature, which sign-in sends beside the one it is given. */
    @Provides
    fun provideLoginClubCode(preferences: PreferenceStore): String? =
        com.jalrazo.calif.account.domain.model.LoginFeatureModel.fromJson2(preferences.value)?.clubCode

    /** The app's version, which the feedback form sends. */
    @Provides
    @Named("appVersion")
    fun provideAppVersion(context: Context): String = (context.applicationContext as BaseApplication).version

    /** The roadside request for whoever is signed in now (or for a guest). */
    @Provides
    fun provideRsoManager(selector: RsoManagerSelector): RsoManager = selector.activeManager()

    @Singleton
    @Provides
    fun provideMobileService(
        client: OkHttpClient,
        converter: Converter.Factory
    ): MobileService {
        // No cache layer: responses come straight from the network through the base client.
        return createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(MobileService::class.java)
    }


    @Singleton
    @Provides
    fun provideHttpCache(application: Application): Cache {
        // 5 × 1024 × 1024 = 5,242,880 bytes, the on-disk cap before OkHttp evicts entries.
        val cacheSize = 5 * 1024 * 1024
        val cacheDirectory = application.applicationContext.cacheDir
        // Every cached client receives this one instance, so all of them share a single store in
        // the app's cache directory.
        return Cache(cacheDirectory, cacheSize.toLong())
    }

    @Provides
    @Singleton
    fun provideCacheNetworkInterceptor(getGenericValueUseCase: GetGenericValueUseCase): CacheControlInterceptor {
        return CacheControlInterceptor("cacheDuration", null, getGenericValueUseCase)
    }

    @Singleton
    @Provides
    fun provideZipRouterService(
        client: OkHttpClient,
        converter: Converter.Factory,
        cache: Cache,
        getGenericValueUseCase: GetGenericValueUseCase
    ): ZipRouterService {
        val cachedClient = withCache(client, cache, CacheControlInterceptor(null, 1800, getGenericValueUseCase))

        // Cached with a per-service interceptor but rooted at the host, not the mobileapp path.
        return createRetrofit(cachedClient, converter, "https://api.roadside.example/")
            .create(ZipRouterService::class.java)
    }

    @Singleton
    @Provides
    fun provideClubSettingsRepository(
        @Named("ACESharedPreferences") authSharedPreferencesManager: PreferenceStore,
        appSharedPreferencesManager: PreferenceStore,
        gson: Gson,
        getClubSettingsUseCase: ClubSettingsLoader,
        cacheClubSettingsUseCase: ClubSettingsStore,
        clubSettingsMapper: ClubSettingsMapper,
    ): ClubSettingsRepository {
        // The loader fetches remote settings and the store caches them; the repository gets both
        // preference files so it can read from each.
        return ClubSettingsRepository(
            authSharedPreferencesManager = authSharedPreferencesManager,
            appSharedPreferencesManager = appSharedPreferencesManager,
            gson = gson,
            clubSettingsRemote = getClubSettingsUseCase,
            cacheClubSettingsUseCase = cacheClubSettingsUseCase,
            clubSettingsMapper = clubSettingsMapper
        )
    }

    @Singleton
    @Provides
    fun provideBaseApiService(
        client: OkHttpClient,
        converter: Converter.Factory
    ): BaseApiService {
        return createRetrofit(client, converter, "https://api.roadside.example/")
            .create(BaseApiService::class.java)
    }

    @SuppressLint("HardwareIds")
    @Provides
    @Named("androidId")
    fun provideAndroidId(context: Context): String {
        // ANDROID_ID can come back null, and orEmpty turns that into an empty string so the
        // injected value is never null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }

    @Provides
    @Singleton
    fun provideFeedbackService(
        client: OkHttpClient,
        converter: Converter.Factory
    ): FeedbackService {
        return createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(FeedbackService::class.java)
    }

    @Provides
    fun provideFusedLocationClient(context: Context): FusedLocationProviderClient {
        // Unscoped, so each injection asks Play services for a client.
        return LocationServices.getFusedLocationProviderClient(context)
    }

    @Provides
    @Singleton
    fun provideConverterFactory(): Converter.Factory {
        // Shared by every service that takes Converter.Factory; GsonConverterFactory.create() with
        // no argument uses its own default Gson, not the one from provideGson.
        return createGsonConverterFactory()
    }

    @Provides
    @Singleton
    fun provideCachedContentService(
        client: OkHttpClient,
        converter: Converter.Factory,
        cache: Cache,
        cacheNetworkInterceptor: CacheControlInterceptor
    ): CachedContentService {
        val cachedClient = withCache(client, cache, cacheNetworkInterceptor)
        return createRetrofit(cachedClient, converter, "https://api.roadside.example/mobileapp/")
            .create(CachedContentService::class.java)
    }

    @Provides
    @Singleton
    fun provideFlavorApiService(
        client: OkHttpClient,
        converter: Converter.Factory,
        flavorConfiguration: FlavorConfiguration,
        cache: Cache,
        getGenericValueUseCase: GetGenericValueUseCase
    ): FlavorApiService {
        val cachedClient = withCache(client, cache, CacheControlInterceptor(null, 1800, getGenericValueUseCase))
        // The base URL comes from the flavor configuration at build time and still passes through
        // createRetrofit's rebase.
        return createRetrofit(cachedClient, converter, flavorConfiguration.baseUrl())
            .create(FlavorApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideUiScheduler(uiThread: UiThread): UiScheduler = uiThread

    @Provides
    @Singleton
    fun provideDefaultSharedPreferences(
        context: Context
    ): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    @Provides
    @Singleton
    fun provideJobScheduler(jobExecutor: AndroidThreadPool): JobScheduler = jobExecutor

    @Provides
    @Singleton
    fun provideNationalApiService(
        client: OkHttpClient,
        cache: Cache,
        getGenericValueUseCase: GetGenericValueUseCase,
        aaaBranchDeserializer: AaaBranchDeserializer
    ): TravelApi {
        val cachedClient = withCache(client, cache, CacheControlInterceptor(null, 1800, getGenericValueUseCase))
        // A dedicated Gson so AaaBranchDto is parsed by the injected deserializer without
        // affecting the shared converter.
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(AaaBranchDto::class.java, aaaBranchDeserializer)
            .create()
        val converterFactory = GsonConverterFactory.create(gson)
        // Uses its own directory host; the injected Converter.Factory is not used here.
        return createRetrofit(
            client = cachedClient,
            converter = converterFactory,
            baseUrl = "https://api.directory.example"
        ).create(TravelApi::class.java)
    }

    @Provides
    @Singleton
    fun provideCardAndFaqApiService(
        @Named("NoJsonHeaderClient") client: OkHttpClient,
        cardInfoAemDeserializer: CardInfoAemDeserializer,
        faqAemDeserializer: FaqAemDeserializer,
        cache: Cache,
        getGenericValueUseCase: GetGenericValueUseCase
    ): AemContentApi {
        // Starts from the header-stripping client, so the cached client carries auth, the
        // authenticator, the header remover and then the cache layer.
        val cachedClient = withCache(client, cache, CacheControlInterceptor(null, 1800, getGenericValueUseCase))
        // Two adapters: AemInfoDto goes through the card deserializer and AemGroupsDto through the
        // FAQ one.
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(AemInfoDto::class.java, cardInfoAemDeserializer)
            .registerTypeAdapter(AemGroupsDto::class.java, faqAemDeserializer)
            .create()
        val converterFactory = GsonConverterFactory.create(gson)
        return createRetrofit(
            client = cachedClient,
            converter = converterFactory,
            baseUrl = "https://api.roadside.example/mobileapp/"
        ).create(AemContentApi::class.java)
    }

    /**
     * A new Retrofit.Builder per call, so services share no builder state.
     */
    fun newRetrofitBuilder() = Retrofit.Builder()

    fun withCache(
        client: OkHttpClient,
        cache: Cache,
        cacheNetworkInterceptor: CacheControlInterceptor
    ): OkHttpClient {
        // A network interceptor runs only for requests that reach the server, so it can rewrite
        // response headers before the cache stores them; cache hits skip it.
        return client.newBuilder()
            .cache(cache)
            .addNetworkInterceptor(cacheNetworkInterceptor)
            .build()
    }

    fun createRxJavaCallAdapterFactory(): RxJava3CallAdapterFactory {
        // createWithScheduler makes each call's Rx stream subscribe on RxSchedulers.background()
        // unless the caller overrides it.
        return RxJava3CallAdapterFactory.createWithScheduler(RxSchedulers.background())
    }

    fun createGsonConverterFactory(): GsonConverterFactory {
        // With no Gson argument, the factory builds its own default Gson.
        return GsonConverterFactory.create()
    }

    fun createRetrofit(
        client: OkHttpClient,
        converter: Converter.Factory,
        baseUrl: String
    ): Retrofit {
        // The base URL first goes through ServerSetting.rebase; the call adapter is created anew
        // for each Retrofit, and the given converter is the only one registered.
        return newRetrofitBuilder()
            .baseUrl(ServerSetting.rebase(baseUrl))
            .client(client)
            .addCallAdapterFactory(createRxJavaCallAdapterFactory())
            .addConverterFactory(converter)
            .build()
    }

}
