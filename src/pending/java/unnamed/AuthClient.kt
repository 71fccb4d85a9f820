/*
 * Holds an auth client's configuration and collaborators. The secondary constructor fills every
 * value except client id and scope from AuthDefaults. The HTTP client is built lazily on first use
 * from the supplied factory, and json is built once at construction through the companion's
 * createJson.
 */
package unnamed

import com.okta.authfoundation.client.AccessTokenValidator
import com.okta.authfoundation.client.DeviceSecretValidator
import com.okta.authfoundation.client.IdTokenValidator
import kotlin.coroutines.CoroutineContext
import okhttp3.Call
import okhttp3.CookieJar
import okhttp3.OkHttpClient

class AuthClient(
    val clientId: String,
    val defaultScope: String,
    okHttpClientFactory: () -> Call.Factory,
    val ioDispatcher: CoroutineContext,
    val computeDispatcher: CoroutineContext,
    val clock: AuthClock,
    val eventCoordinator: AuthEventCoordinator,
    val idTokenValidator: IdTokenValidator,
    val accessTokenValidator: AccessTokenValidator,
    val deviceSecretValidator: DeviceSecretValidator,
    val cache: AuthCache,
    val cookieJar: CookieJar,
) {
    constructor(clientId: String, defaultScope: String) : this(
        clientId,
        defaultScope,
        AuthDefaults.okHttpClientFactory,
        AuthDefaults.ioDispatcher,
        AuthDefaults.computeDispatcher,
        AuthDefaults.clock,
        AuthDefaults.eventCoordinator,
        AuthDefaults.idTokenValidator,
        AuthDefaults.accessTokenValidator,
        AuthDefaults.deviceSecretValidator,
        AuthDefaults.cache,
        AuthDefaults.cookieJar,
    )

    // An OkHttpClient gets the auth interceptor placed before its own interceptors and this client's cookie jar.
    internal val httpClient by lazy {
        val rawClient = okHttpClientFactory()
        // Only an OkHttpClient can be rebuilt; any other Call.Factory is returned unchanged,
        // without the auth interceptor or cookie jar.
        if (rawClient !is OkHttpClient) {
            return@lazy rawClient
        }
        // The original interceptors are captured before the builder's list is cleared, so they can
        // be added back after AuthInterceptor.
        val interceptors = rawClient.interceptors
        val builder = rawClient.newBuilder()
        // The builder starts with a copy of the original interceptors, so without clearing it each
        // one would be added twice.
        builder.interceptors().clear()
        builder
            .addInterceptor(AuthInterceptor)
            .apply { interceptors.forEach { interceptors().add(it) } }
            .cookieJar(cookieJar)
            .build()
    }
    internal val json = createJson()

    companion object {
        fun createJson(): t34 {
            return b(builderAction = JsonConfigurer.instance)
        }

        // A singleton Function1 is passed as the builder action, and instance refers to the object
        // itself.
        private object JsonConfigurer : Function1<v34, Unit> {
            val instance = JsonConfigurer

            override fun invoke(p1: v34) {
                configure(p1)
            }

            fun configure(jsonBuilder: v34) {
                jsonBuilder.d(true)
            }
        }
    }
}
