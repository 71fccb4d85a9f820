/*
 * Supplies Android system services and location clients to Dagger's object graph, each one built
 * from the injected Context. The providers sit in a companion object, so Dagger can call them
 * without an instance of the abstract class. Most bindings are @Singleton, so the graph asks the
 * Context once and reuses the result. Package info and the work scheduler are unscoped and are
 * fetched again on every injection.
 */
package unnamed

import android.app.ActivityManager
import android.app.UiModeManager
import android.app.usage.UsageStatsManager
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.PowerManager
import android.view.WindowManager
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import dagger.Provides
import javax.inject.Singleton

abstract class AndroidServicesModule {
    companion object Providers {
        @Provides
        @Singleton
        fun provideActivityManager(context: Context): ActivityManager =
            context.getSystemService(ActivityManager::class.java)

        /**
         * This client comes from a static factory in the Play services location library, not from
         * getSystemService.
         */
        @Provides
        @Singleton
        fun provideActivityRecognitionClient(context: Context): ActivityRecognitionClient =
            ActivityRecognition.getClient(context)

        /**
         * Unscoped, so each injection reads the current install data; flag 0 requests no optional
         * fields. getPackageInfo throws NameNotFoundException for an unknown package name.
         */
        @Provides
        fun providePackageInfo(context: Context, packageManager: PackageManager): PackageInfo {
            return packageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0)
        }

        @Provides
        @Singleton
        fun provideContentResolver(context: Context): ContentResolver = context.getContentResolver()

        @Provides
        @Singleton
        fun provideGeofencingClient(context: Context): GeofencingClient {
            return LocationServices.getGeofencingClient(context)
        }

        @Provides
        @Singleton
        fun provideLocationManager(context: Context): LocationManager =
            context.getSystemService(LocationManager::class.java)

        @Provides
        @Singleton
        fun providePackageManager(context: Context): PackageManager = context.getPackageManager()

        @Provides
        @Singleton
        fun providePowerManager(context: Context): PowerManager =
            context.getSystemService(PowerManager::class.java)

        @Provides
        @Singleton
        fun provideUiModeManager(context: Context): UiModeManager =
            context.getSystemService(UiModeManager::class.java)

        @Provides
        @Singleton
        fun provideUsageStatsManager(context: Context): UsageStatsManager =
            context.getSystemService(UsageStatsManager::class.java)

        @Provides
        @Singleton
        fun provideWindowManager(context: Context): WindowManager =
            context.getSystemService(WindowManager::class.java)

        /**
         * Unscoped: WorkScheduler.getInstance runs on each injection, and any sharing of the
         * returned object is decided by that method.
         */
        @Provides
        fun provideWorkManager(context: Context): WorkScheduler {
            return WorkScheduler.getInstance(context)
        }
    }
}
