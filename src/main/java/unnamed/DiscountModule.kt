/*
 * Provides two singleton Retrofit API clients, both built through NetworkModule.createRetrofit
 * from the same injected OkHttpClient and converter factory. Each client gets its own base URL.
 */
package unnamed

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Converter

/** The discount service (partner offers, categories and locations) for DiscountRepository. */
@Module
@InstallIn(SingletonComponent::class)
object DiscountModule {
    /**
     * This base URL has a path, and it ends in a slash because Retrofit rejects a base URL whose
     * path does not end in one.
     */
    @Provides
    @Singleton
    fun provideDiscountApi(client: OkHttpClient, converter: Converter.Factory): DiscountApi =
        NetworkModule.createRetrofit(
            client = client,
            converter = converter,
            baseUrl = "https://api.discounts.example/discounts/"
        ).create(DiscountApi::class.java)

    @Provides
    @Singleton
    fun provideActiveAndFitTokenApi(client: OkHttpClient, converter: Converter.Factory): ActiveAndFitTokenApi =
        NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/").create(ActiveAndFitTokenApi::class.java)
}
