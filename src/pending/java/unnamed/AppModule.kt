package unnamed

import dagger.Provides

object AppModule {
    /**
     * No scope annotation, so Dagger calls this for each injection; primaryItem is added to the
     * context from im8.b(null, 1, null).
     */
    @Provides
    fun provideApplicationScope(dispatchers: ProductSource): ki1 =
        li1.a(
            im8.b(null, 1, null)
            .plus(dispatchers.primaryItem),
        )

    @Provides
    fun provideLocalStore(): Base64Encoder = Base64EncoderImpl()

    @Provides
    fun provideNetworkClient(): BitmapEncoder = BitmapEncoder()

    @Provides
    fun provideAuthProvider(): AuthProvider = AuthProviderImpl()

    @Provides
    fun provideRetryPolicy(): RetryPolicy = RetryPolicyImpl()

    @Provides
    fun provideDispatchers(): ProductSource = ProductSourceImpl()

    @MainScopeQualifier
    @Provides
    fun provideMainScope(): ki1 {
        return oc3.d
    }

    @Provides
    fun provideNavigator(): TimestampProvider {
        return TimestampProviderImpl()
    }
}
