package unnamed

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Converter

/** The product-payment service the membership bill is read from, on the app's shared client and converter. */
@Module
@InstallIn(SingletonComponent::class)
class MembershipPaymentApiModule {

    @Singleton
    @Provides
    fun provideAwsProductPaymentApi(client: OkHttpClient, converter: Converter.Factory): AwsProductPaymentApi =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/")
            .create(AwsProductPaymentApi::class.java)
}
