/*
 * Supplies Dagger bindings: two coroutine scopes, one built from the injected ProductSource, plus
 * a new instance of each service implementation on every call.
 */
package unnamed

import kotlinx.coroutines.GlobalScope as oc3
import kotlinx.coroutines.SupervisorJob as im8
import kotlinx.coroutines.CoroutineScope as li1
import kotlinx.coroutines.CoroutineScope as ki1
import dagger.Provides

object AppModule {
    /**
     * No scope annotation, so Dagger calls this for each injection; primaryItem is added to the
     * context from im8.b(null, 1, null).
     */
    @Provides
    fun provideApplicationScope(dispatchers: ProductSource): ki1 =
        li1(
            im8()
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

    /**
     * The qualifier keeps this binding apart from the unqualified CoroutineScope binding above,
     * since both return the same type.
     */
    @MainScopeQualifier
    @Provides
    fun provideMainScope(): ki1 {
        return oc3
    }

    @Provides
    fun provideNavigator(): TimestampProvider {
        return TimestampProviderImpl()
    }
}
