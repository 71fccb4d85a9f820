/*
 * Builds one encrypted UbiDatabase through Dagger and hands out its DAOs as the store types that
 * other classes inject. Each store provider reads from the singleton database, so all stores view
 * the same instance. A Startable2 is also supplied that combines the authentication manager, the
 * database and the dispatchers into an AuthStateDatabaseCleaner.
 */
package com.dratetec.mobilesdk.ubi.internal

import unnamed.CoroutineDispatchers
import android.content.Context
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.Startable2
import com.dratetec.mobilesdk.core.internal.database.AuthStateDatabaseCleaner
import com.dratetec.mobilesdk.ubi.internal.database.UbiDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import unnamed.ProductSource
import unnamed.buildEncryptedDatabase

@Module
internal object DatabaseModule {

    /**
     * As a singleton, the database is opened once, and every provider below draws from that same
     * instance.
     */
    @Singleton
    @Provides
    fun provideUbiDatabase(context: Context): UbiDatabase {
        val passphrase = "DATABASE_PASSPHRASE_PLACEHOLDER".toByteArray()
        return buildEncryptedDatabase(
            context,
            UbiDatabase::class.java,
            "trueMotion_mobile_api_ubi.db",
            passphrase,
        )
    }

    /**
     * This is unscoped, so each injection calls the DAO accessor again on the shared database.
     */
    @Provides
    fun provideStore(database: UbiDatabase): DiscountItemStore {
        return database.tripDao()
    }

    @Provides
    fun provideDataStore(database: UbiDatabase): DiscountStore {
        return database.discountDao()
    }

    @Provides
    fun provideCacheStore(database: UbiDatabase): DrivingScoreStore {
        return database.drivingScoreDao()
    }

    /**
     * The cast throws ClassCastException if the bound ProductSource is not also a
     * CoroutineDispatchers.
     */
    @Provides
    fun provideCoreStore(
        authenticationManager: AuthenticationManager,
        database: UbiDatabase,
        dispatchers: ProductSource
    ): Startable2 = AuthStateDatabaseCleaner(authenticationManager, database, dispatchers as CoroutineDispatchers, TripRepositoryImpl.tripReads)

    /**
     * The TripDao comes from baseDiscountDao(), not from tripDao().
     */
    @Provides
    fun provideTripStore(database: UbiDatabase): TripDao {
        return database.baseDiscountDao()
    }
}
