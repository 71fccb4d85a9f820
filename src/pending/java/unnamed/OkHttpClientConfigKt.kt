/*
 * Extension functions that change an OkHttpClient.Builder in place and return the same builder, so
 * calls can be chained. The metrics interceptor is added as a network interceptor, while the app
 * and API interceptors are added as application interceptors.
 */
package unnamed

import com.quantummetric.instrument.QuantumMetric
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.addMetricsInterceptor(): OkHttpClient.Builder {
    addNetworkInterceptor(QuantumMetric.getOkHttp3Interceptor())
    return this
}

fun OkHttpClient.Builder.addAppInterceptors(): OkHttpClient.Builder {
    // Application interceptors run in the order they are added, so AppInterceptor handles each
    // request before ApiInterceptor.
    addInterceptor(AppInterceptor.create())
    addInterceptor(ApiInterceptor.create())
    return this
}

fun OkHttpClient.Builder.setDefaultTimeouts(): OkHttpClient.Builder {
    // Applies the same 60 seconds to the read, connect and write timeouts.
    return setTimeouts(60, TimeUnit.SECONDS)
}

fun OkHttpClient.Builder.setTimeouts(
    timeout: Long,
    timeUnit: TimeUnit
): OkHttpClient.Builder {
    readTimeout(timeout, timeUnit)
    connectTimeout(timeout, timeUnit)
    writeTimeout(timeout, timeUnit)
    return this
}
