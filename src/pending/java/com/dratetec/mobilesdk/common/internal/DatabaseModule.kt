package com.dratetec.mobilesdk.common.internal

import android.content.Context
import com.dratetec.mobilesdk.common.internal.database.CommonDatabase
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.Startable2
import com.dratetec.mobilesdk.core.internal.database.AuthStateDatabaseCleaner
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import unnamed.EncryptedRoomBuilder
import unnamed.ProductSource

@Module
internal object DatabaseModule {

    /**
     * Singleton so every DAO below comes from one shared database instance, although the DAO
     * providers themselves are unscoped.
     */
    @Provides
    @Singleton
    fun provideCommonDatabase(context: Context): CommonDatabase =
        EncryptedRoomBuilder.buildEncryptedDatabase(
            context = context,
            klass = CommonDatabase::class.java,
            databaseName = "acme_common.db",
            passphrase = "<DATABASE_PASSPHRASE>".toByteArray(),
        )

    @Provides
    fun provideDriverProfileDao(db: CommonDatabase): DriverProfileDao = db.driverProfileDao

    @Provides
    fun provideRelatedDriverDao(db: CommonDatabase): RelatedDriverDao = db.relatedDriverDao

    @Provides
    fun provideVehicleDao(db: CommonDatabase): VehicleDao = db.vehicleDao

    @Provides
    fun provideNotificationPreferenceDao(db: CommonDatabase): NotificationPreferenceDao =
        db.notificationPreferenceDao

    /**
     * The cleaner is provided only as Startable2, so it is injected through that type rather than
     * its own class.
     */
    @Provides
    fun provideDriverSessionStore(
        authenticationManager: AuthenticationManager,
        db: CommonDatabase,
        dispatchers: ProductSource,
    ): Startable2 = AuthStateDatabaseCleaner(authenticationManager, db, dispatchers)

}
