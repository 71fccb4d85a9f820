package com.dratetec.mobilesdk.core.internal

import javax.inject.Provider

import okhttp3.OkHttpClient

import unnamed.nz6
import unnamed.wr2

internal class OkHttpClientFactory2 internal constructor(
    private val provider: Provider<OkHttpClient>,
) : wr2<OkHttpClient> {
    /**
     * No caching here; each get() takes a new client from the provider and passes it through
     * provideClient.
     */
    override fun get(): OkHttpClient = OkHttpClientFactory2.provideClient(provider.get())

    companion object {
        @JvmStatic
        fun create(provider: Provider<OkHttpClient>): OkHttpClientFactory2 = OkHttpClientFactory2(provider)

        // Static, so it can be called without a factory instance.
        @JvmStatic
        fun provideClient(client: OkHttpClient): OkHttpClient = nz6.d(client)
    }
}
