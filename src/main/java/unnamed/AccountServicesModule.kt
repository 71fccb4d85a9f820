/*
 * Builds the account screens' Retrofit service interfaces. Each provider passes the injected
 * OkHttpClient and Converter.Factory, with the same base address, to NetworkModule.createRetrofit
 * and asks the result for its interface. The providers carry no scope annotation, so Dagger runs a
 * provider again, building a new Retrofit and service, each time that service is injected.
 */
package unnamed

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import retrofit2.Converter

/** The account lookup, account creation, profile deletion and credential recovery services; each request names its full address. */
@Module
@InstallIn(SingletonComponent::class)
object AccountServicesModule {
    @Provides
    fun provideAccountLookupService(client: OkHttpClient, converter: Converter.Factory): AwsAccountLookupService =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(AwsAccountLookupService::class.java)

    /**
     * The creation service is bound under the QueueSource type, so whatever injects it asks for
     * QueueSource rather than an account-named type.
     */
    @Provides
    fun provideAccountCreateService(client: OkHttpClient, converter: Converter.Factory): QueueSource =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(QueueSource::class.java)

    @Provides
    fun provideDeleteProfileService(client: OkHttpClient, converter: Converter.Factory): DeleteProfileService =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(DeleteProfileService::class.java)

    @Provides
    fun provideForgotUsernameService(client: OkHttpClient, converter: Converter.Factory): ForgotUsernameApi =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(ForgotUsernameApi::class.java)

    @Provides
    fun provideResetPasswordService(client: OkHttpClient, converter: Converter.Factory): ResetPasswordApi =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(ResetPasswordApi::class.java)
}
