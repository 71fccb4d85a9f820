/*
 * Hilt module for the singleton component that supplies a location permission checker chosen by
 * the running Android version, the power manager, a navigation helper built from the permission
 * flow, and an OkHttp client named "ubiClient". The checker is unscoped and built anew for each
 * injection, while the navigation helper is a singleton and keeps the checker it received when
 * first created.
 */
package unnamed

import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import androidx.core.content.ContextCompat
import javax.inject.Named

@InstallIn(SingletonComponent::class)
@Module
class UbiDependencyModule {

    @Provides
    fun provideLocationProvider(
        locationManager: LocationManager,
        powerManager: PowerManager,
        ubiManager: UbiManager,
        preferences: PreferenceStore,
        dispatchers: CoroutineDispatchers,
    ): PermissionsManager = run {
        // Branches are tested newest first: API 31 (S) and up, exactly 30, exactly 29, and
        // everything below 29 gets the legacy checker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LocationPermissionChecker(locationManager, powerManager, ubiManager, preferences, dispatchers)
        } else if (Build.VERSION.SDK_INT >= 30) {
            LocationPermissionCheckerR(locationManager, powerManager, ubiManager, preferences, dispatchers)
        } else if (Build.VERSION.SDK_INT == 29) {
            LocationPermissionCheckerQ(locationManager, powerManager, ubiManager, preferences, dispatchers)
        } else {
            LocationPermissionCheckerLegacy(locationManager, powerManager, ubiManager, preferences, dispatchers)
        }
    }

    @Provides
    fun providePowerManager(@ApplicationContext context: Context): PowerManager {
        // The non-null assertion throws NullPointerException if the system service lookup returns
        // null.
        return ContextCompat.getSystemService(context, PowerManager::class.java)!!
    }

    @Provides
    @Singleton
    fun provideUbiManager(
        permissionManager: PermissionsManager,
        authSharedPreferencesManager: AppDefaultSharedPreferencesManager,
        driverManager: DriverManager,
        accountManagerHelper: AccountManagerHelper,
        dispatchers: CoroutineDispatchers,
        ubiNotificationManager: UbiNotificationManager,
        analyticsHelper: AnalyticsHelper,
        loginUbiUseCase: LoginUbiUseCase,
        isLoggedInUseCase: IsLoggedInUseCase,
        setupUbiUseCase: SetupUbiUseCase,
        getGenericValueUseCase: GetGenericValueUseCase,
    ): UbiNavigationHelper = run {
        // Declared to return UbiNavigationHelper, so consumers see only that type, not
        // UbiPermissionFlow.
        UbiPermissionFlow(
            permissionManager,
            authSharedPreferencesManager,
            driverManager,
            accountManagerHelper,
            dispatchers,
            ubiNotificationManager,
            analyticsHelper,
            loginUbiUseCase,
            isLoggedInUseCase,
            setupUbiUseCase,
            getGenericValueUseCase,
        )
    }

    @Provides
    @Named("ubiClient")
    fun provideOkHttpClient(
        driverAccessRevokedInterceptor: RevokedAccessInterceptor,
    ): OkHttpClient {
        // Only the revoked-access interceptor is added and everything else keeps OkHttp defaults;
        // the client is unscoped, so each injection builds a new one.
        return OkHttpClient.Builder()
            .addInterceptor(driverAccessRevokedInterceptor)
            .build()
    }
}
