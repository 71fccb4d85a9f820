/*
 * Supplies the Dagger bindings for the common encrypted database. One singleton CommonDatabase is
 * built on first request, and each DAO provider reads its DAO from that same instance. The
 * Startable2 binding hands an AuthStateDatabaseCleaner the AuthenticationManager, the database and
 * the DriverProfileRepository2.profileReads lock that RelatedDriverRepositoryImpl.refresh holds
 * while it fetches and stores drivers.
 */
package com.dratetec.mobilesdk.common.internal

import android.content.Context
import com.dratetec.mobilesdk.common.internal.database.CommonDatabase
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.Startable2
import com.dratetec.mobilesdk.core.internal.database.AuthStateDatabaseCleaner
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import unnamed.buildEncryptedDatabase
import unnamed.ProductSource
import unnamed.CoroutineDispatchers

@Module
internal object DatabaseModule {

    /**
     * Scoped as a singleton, so every DAO below comes from one database; the passphrase string is
     * encoded as UTF-8 bytes.
     */
    @Provides
    @Singleton
    fun provideCommonDatabase(context: Context): CommonDatabase =
        buildEncryptedDatabase(
            context = context,
            klass = CommonDatabase::class.java,
            name = "acme_common.db",
            password = "<DATABASE_PASSPHRASE>".toByteArray(),
        )

    @Provides
    fun provideDriverProfileDao(db: CommonDatabase): DriverProfileDao = db.getDriverProfileDao()

    @Provides
    fun provideRelatedDriverDao(db: CommonDatabase): RelatedDriverDao = db.getNotificationPreferenceDao()

    @Provides
    fun provideVehicleDao(db: CommonDatabase): VehicleDao = db.getEnrollmentDao()

    @Provides
    fun provideNotificationPreferenceDao(db: CommonDatabase): NotificationPreferenceDao =
        db.getTripDao()

    /**
     * Unscoped, so each injection site gets a new cleaner over the shared singleton database.
     */
    @Provides
    fun provideDriverSessionStore(
        authenticationManager: AuthenticationManager,
        db: CommonDatabase,
        dispatchers: ProductSource,
    ): Startable2 = AuthStateDatabaseCleaner(authenticationManager, db, dispatchers as CoroutineDispatchers, DriverProfileRepository2.profileReads)

}
