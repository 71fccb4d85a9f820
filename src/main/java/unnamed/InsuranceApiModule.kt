/*
 * Provides five singleton Retrofit services, each built through NetworkModule.createRetrofit on
 * the shared OkHttp client and converter factory. Each provider creates its own Retrofit instance,
 * even where two share a base URL. Because of the singleton scope, every service is created once
 * per application component. Base URLs used with Retrofit must end in a slash, and every base here
 * does.
 */
package unnamed

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Converter

/** The insurance and payment services, on the app's shared client and converter. */
@Module
@InstallIn(SingletonComponent::class)
class InsuranceApiModule {

    /**
     * This service and the post-payment service share the gateway base URL.
     */
    @Singleton
    @Provides
    fun provideAwsPaymentsService(client: OkHttpClient, converter: Converter.Factory): AwsPaymentsService =
        NetworkModule.createRetrofit(client, converter, "https://gateway.api.service.example/mobile-api/api/")
            .create(AwsPaymentsService::class.java)

    @Singleton
    @Provides
    fun provideAwsPostPaymentService(client: OkHttpClient, converter: Converter.Factory): AwsPostPaymentService =
        NetworkModule.createRetrofit(client, converter, "https://gateway.api.service.example/mobile-api/api/")
            .create(AwsPostPaymentService::class.java)

    /**
     * This is the only service on the payments-gateway host.
     */
    @Singleton
    @Provides
    fun provideIpgService(client: OkHttpClient, converter: Converter.Factory): IpgService =
        NetworkModule.createRetrofit(client, converter, "https://payments-gateway.example/")
            .create(IpgService::class.java)

    /**
     * This service and MyCardsService use the same base URL as HomePolicyService.
     */
    @Singleton
    @Provides
    fun provideMembershipDetailsService(client: OkHttpClient, converter: Converter.Factory): MembershipDetailsService =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(MembershipDetailsService::class.java)

    @Singleton
    @Provides
    fun provideMyCardsService(client: OkHttpClient, converter: Converter.Factory): MyCardsService =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(MyCardsService::class.java)
}
