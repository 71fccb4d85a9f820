/*
 * Dagger Factory that, on each get(), takes a client from the wrapped Provider and passes it
 * through checkNotNullFromProvides, which throws if the provider yields null.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Provider

import okhttp3.OkHttpClient

import dagger.internal.Preconditions
import dagger.internal.Factory

internal class OkHttpClientFactory2 internal constructor(
    private val provider: Provider<OkHttpClient>,
) : Factory<OkHttpClient> {
    /**
     * Nothing is cached, so every get() asks the provider again.
     */
    override fun get(): OkHttpClient = OkHttpClientFactory2.provideClient(provider.get())

    companion object {
        @JvmStatic
        fun create(provider: Provider<OkHttpClient>): OkHttpClientFactory2 = OkHttpClientFactory2(provider)

        @JvmStatic
        fun provideClient(client: OkHttpClient): OkHttpClient = Preconditions.checkNotNullFromProvides(client)
    }
}
