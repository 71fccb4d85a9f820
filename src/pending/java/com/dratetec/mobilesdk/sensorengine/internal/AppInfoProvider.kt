package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context

internal class AppInfoProvider(
    private val context: Context,
) : TokenSource {
    /**
     * Each value is computed on first access and then cached. By default, lazy synchronizes that
     * first computation.
     */
    val appId: String by lazy(PackageNameProvider(this))
    val appVersion: String by lazy(AppVersionLambda(this))

    override val name: String
        get() = appVersion

    override val value: String
        get() = appId
}
