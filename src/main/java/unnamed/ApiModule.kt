/*
 * Builds each Retrofit service interface as a singleton for the Hilt singleton component. Every
 * provider passes the shared OkHttpClient and Converter.Factory through
 * NetworkModule.createRetrofit. Five services use the mobileapp base path and one uses the host
 * root. Only the claims service gets a different client: NetworkModule.withCache wraps the client
 * with the injected Cache and a CacheControlInterceptor keyed by "claimsCacheDuration".
 */
package unnamed

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {
    /**
     * Rebuilds the Retrofit with ScalarsConverterFactory appended after the injected converter.
     * Retrofit consults converter factories in the order they were added, so the injected one is
     * asked first for each type.
     */
    @Singleton
    @Provides
    fun provideScalarApi(client: OkHttpClient, converter: Converter.Factory): WebApplication =
        NetworkModule.createRetrofit(
            client,
            converter,
            "https://api.motorclub.example/mobileapp/"
        ).newBuilder()
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(WebApplication::class.java)

    /**
     * Same base path as provideScalarApi, but without the scalars converter, so bodies go through
     * the injected converter.
     */
    @Singleton
    @Provides
    fun provideMobileAppApi(client: OkHttpClient, converter: Converter.Factory): AddToWalletService =
        NetworkModule.createRetrofit(
            client,
            converter,
            "https://api.motorclub.example/mobileapp/"
        ).create(AddToWalletService::class.java)

    /**
     * Relative endpoint paths of this service resolve from the host root instead of the mobileapp
     * path.
     */
    @Singleton
    @Provides
    fun provideRootApi(client: OkHttpClient, converter: Converter.Factory): FlushBatchContinuation =
        NetworkModule.createRetrofit(client, converter, "https://api.motorclub.example/")
            .create(FlushBatchContinuation::class.java)

    @Singleton
    @Provides
    fun provideMobileApi(client: OkHttpClient, converter: Converter.Factory): MobileAppApi =
        NetworkModule.createRetrofit(client, converter, "https://api.motorclub.example/mobileapp/")
            .create(MobileAppApi::class.java)

    /**
     * Only this provider takes the Cache and GetGenericValueUseCase, and both go into the client
     * used for claims calls alone.
     */
    @Singleton
    @Provides
    fun provideClaimsApi(
        client: OkHttpClient,
        converter: Converter.Factory,
        cache: Cache,
        getGenericValueUseCase: GetGenericValueUseCase,
    ): InsuranceClaimsService =
        NetworkModule.createRetrofit(
            NetworkModule.withCache(
                client,
                cache,
                CacheControlInterceptor(
                    "claimsCacheDuration",
                    null,
                    getGenericValueUseCase,
                )
            ),
            converter,
            "https://api.motorclub.example/mobileapp/"
        ).create(InsuranceClaimsService::class.java)

    /** The roadside service; its calls name the club's full URLs. */
    @Singleton
    @Provides
    fun provideErsApi(client: OkHttpClient, converter: Converter.Factory): ErsApi =
        NetworkModule.createRetrofit(client, converter, "https://api.motorclub.example/mobileapp/")
            .create(ErsApi::class.java)
}
