/*
 * Dagger module that turns the application Context into Android platform objects for the SDK
 * graph: the connectivity manager, this app's package and application info, WorkManager and a
 * NetworkMonitor. No provider has a scope annotation, so Dagger calls the method again for each
 * injection.
 */
package com.dratetec.mobilesdk.core.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.GET_META_DATA
import android.net.ConnectivityManager
import com.dratetec.mobilesdk.core.internal.util.NetworkAvailabilityMonitor
import dagger.Module
import dagger.Provides
import androidx.core.content.ContextCompat
import androidx.work.WorkManager

@Module
internal object AndroidProvidersModule {

    /**
     * requireNotNull throws IllegalArgumentException when the system returns no
     * ConnectivityManager, so a missing service fails at injection time instead of as a null
     * later.
     */
    @Provides
    fun provideConnectivityManager(context: Context) =
        requireNotNull(ContextCompat.getSystemService(context, ConnectivityManager::class.java))

    /**
     * GET_META_DATA asks the package manager to fill the metaData bundle; looking up the app's own
     * package name throws NameNotFoundException only if the package is absent.
     */
    @Provides
    fun providePackageInfo(context: Context): PackageInfo =
        context.packageManager.getPackageInfo(
            context.packageName,
            GET_META_DATA
        )

    @Provides
    fun provideApplicationInfo(context: Context): ApplicationInfo =
        context.packageManager.getApplicationInfo(
            context.packageName, GET_META_DATA
        )

    @Provides
    fun provideWorkManager(context: Context): WorkManager =
        WorkManager.getInstance(context)

    /**
     * Looks up the ConnectivityManager itself with the same null check rather than taking the
     * provided one as a parameter.
     */
    @Provides
    fun provideNetworkMonitor(context: Context): NetworkMonitor =
        NetworkAvailabilityMonitor(requireNotNull(ContextCompat.getSystemService(context, ConnectivityManager::class.java)))
}
